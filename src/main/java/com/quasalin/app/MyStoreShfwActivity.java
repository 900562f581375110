/*
 * Lets the user pick service options for a store category and sends them back as a summary string.
 * getCatId reads the category id from the launching intent and restores earlier picks from
 * CacheUtils when that id matches the cached one. getService then posts the id to the server and
 * fills austinData with the returned option groups. A list adapter shows each group and gives it a
 * child adapter for its options; taps there edit the shared cacheData map and redraw the whole
 * list. Saving calls groupString, which caches the id and picks as JSON, puts the summary in the
 * result intent with code 600 and finishes.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.MyStoreShfwCacheBean;
import com.quasalin.app.bean.MyStoreShfwGroup;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.FlowLayout;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺服务选项选择
 */
public class MyStoreShfwActivity extends BaseActivity {
	private RelativeLayout relLayBack;
	private TextView tvSave;
	private ListView lvGroup;
	private Context context;
	private MyStoreAustinAdapter austinAdapter;
	private LoadingDialog dialog;
	private String catId;

	/**
	 * Option groups in server order; the outer adapter shows this same list, so additions appear
	 * once the list is redrawn.
	 */
	private List<MyStoreShfwGroup> austinData = new ArrayList<MyStoreShfwGroup>();

	// 分组位置 -> 已选中的选项值
	private HashMap<Integer, List<String>> cacheData = new HashMap<Integer, List<String>>();

	/**
	 * Resets the "heihei" flag to "1" before any row is drawn, so the child adapter pre-selects
	 * the first item of the single-choice group titled 库存计数 once per launch of this screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_shfw);
		context = MyStoreShfwActivity.this;
		CacheUtils.putString(context, "heihei", "1");
		viewInit();
		getCatId();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_mystore_shfw_back);
		tvSave = (TextView) findViewById(R.id.tv_mystore_shfw_save);
		lvGroup = (ListView) findViewById(R.id.lv_mystore_shfw_group);
		relLayBack.setOnClickListener(new onclick());
		tvSave.setOnClickListener(new onclick());
	}

	// 将获得的数据拼装成 分组:选项值-选项值,分组:选项值-选项值..的格式作为结果返回
	public void groupString() {
		// 拼接后的结果字符串
		String groupNames = "";

		// Example: group A (type 1) with cached ["x"] and group B (type 3) with values ["p","q"]
		// build ",A:x,B:p-q", which is returned as "A:x,B:p-q".
		for (int i = 0; i < austinData.size(); i++) {
			// 当前分组的选项值字符串
			String names = null;

			// Only groups the user picked from are written; a group with no entry in cacheData
			// adds nothing here.
			if (cacheData.containsKey(i)) {
				// 已选项
				String groupName = austinData.get(i).name;
				List<String> tempList = cacheData.get(i);
				for (int j = 0; j < tempList.size(); j++) {
					if (names == null) {
						names = tempList.get(j);
					} else {
						names += "-" + tempList.get(j);
					}
				}
				if(groupNames == null){
					groupNames = groupName + ":" + names;
				}else{
					// Every group is appended with a leading comma, because groupNames starts as
					// "" rather than null; the substring below drops the first comma.
					groupNames += "," + groupName+ ":" + names;
				}
			} 
			
			// Type "3" groups are fixed values: all their options are always written, whether or
			// not anything is cached for them.
			if(austinData.get(i).type.equals("3")){
				// 固定值
				String tempName = austinData.get(i).name;
				List<String> childData = austinData.get(i).value;
				names = null;
				for (int j = 0; j < childData.size(); j++) {
					if (names == null) {
						names = childData.get(j);
					} else {
						names += "-" + childData.get(j);
					}
				}
				if(groupNames == null){
					groupNames = tempName+":" + names;
				}else{
					groupNames += "," + tempName +":"+ names;
				}
			}
			
		}

		// Stores the category id next to the picks so getCatId only restores them when the screen
		// is reopened for the same category.
		CacheUtils.putString(this, "shfwId", catId);
		Gson gson = new Gson();
		MyStoreShfwCacheBean bean = new MyStoreShfwCacheBean();
		bean.setData(cacheData);
		String json = gson.toJson(bean);
		CacheUtils.putString(this, "shfwData", json);

		Intent intent = new Intent();
		// 去掉开头多余的逗号
		if(groupNames.length()>0){
			intent.putExtra("groups", groupNames.substring(1, groupNames.length()));
		}else{
			intent.putExtra("groups", groupNames);
		}
		// The caller reads the "groups" extra from this result; code 600 is the value it sees.
		setResult(600, intent);
		finish();
	}

	// 获取目录id
	public void getCatId() {
		// Restoring happens before the request so the first draw of the list already shows the
		// cached picks. If catid is missing, equals throws and the catch skips the restore, but
		// the request is still sent.
		catId = getIntent().getStringExtra("catid");

		try {
			if (null != CacheUtils.getString(context, "shfwId", "")
					&& catId.equals(CacheUtils.getString(context, "shfwId",
							"")))
			{
				String json = CacheUtils.getString(context, "shfwData", "");
				Gson gson = new Gson();
				MyStoreShfwCacheBean bean = gson.fromJson(json,
						MyStoreShfwCacheBean.class);
				// Replaces the empty map created with the field, so the adapters must be built
				// after this point to share the restored map.
				cacheData = bean.getData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog is made once and reused; both callbacks in getService dismiss it.
		if (dialog == null)
			dialog = new LoadingDialog(context);
		dialog.show();
		getService(catId);
	}

	// 获取服务
	public void getService(String catId) {
		// The request is asynchronous; the adapter is built in onSuccess, so until then saving is
		// refused by the click handler.
		AjaxParams params = new AjaxParams();
		params.put("catid", catId);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://shop.example/index.php?m=Czdpfb&a=getservice", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						Log.e("获取服务返回结果", (String) t);

						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
									HttpResult.class);

							// Only a result of "1" fills the list; any other value, or a parse
							// error caught below, leaves austinAdapter null.
							if (res.getResult().equals("1")) {

								// 存储所有服务分组信息
								JSONObject json = new JSONObject((String) t);
								JSONArray array = json.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									String austin = array.getString(i);
									MyStoreShfwGroup bean = gson.fromJson(
											austin,
											MyStoreShfwGroup.class);
									// Groups are appended, not replaced, so a second successful
									// call would add the same groups again.
									austinData.add(bean);
								}

								austinAdapter = new MyStoreAustinAdapter(
										context, austinData);
								lvGroup.setAdapter(austinAdapter);
								for (int i = 0; i < austinData.size(); i++) {
									Log.e("---", austinData.get(i).name);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// A null adapter means nothing usable came back, whether from a bad result
						// or an exception, so the user is told to retry.
						if (austinAdapter == null) {
							CustomToast.showToast(context, "获取服务失败，请重试", 1500);
						}
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// On network failure the adapter stays null, so the save button keeps
						// showing the retry message.
						dialog.dismiss();
						CustomToast.showToast(context, "网络出现状况，请检查网络重试",
								1500);
					}
				});
	}

	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_mystore_shfw_back:
				finish();
				break;
			case R.id.tv_mystore_shfw_save:
				// Saving needs the groups from the server; without them groupString would write an
				// empty summary.
				if (austinAdapter != null) {
					groupString();
				} else {
					CustomToast.showToast(context, "获取服务失败，请重试", 1500);
				}
				break;

			default:
				break;
			}
		}
	}

	// 适配器
	public class MyStoreAustinAdapter extends BaseAdapter {
		private Context context;
		private List<MyStoreShfwGroup> austinData;

		public MyStoreAustinAdapter(Context context,
				List<MyStoreShfwGroup> austinData) {
			this.context = context;
			this.austinData = austinData;
		}

		@Override
		public int getCount() {
			return austinData.size();
		}

		@Override
		public Object getItem(int position) {
			return austinData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses row views through the holder stored in the view tag, as ListView recycles
			// rows while scrolling.
			ViewHodler cholder;
			if (convertView == null) {
				cholder = new ViewHodler();
				convertView = View.inflate(context,
						R.layout.item_mystore_shfw_group, null);
				cholder.tvSpName = (TextView) convertView
						.findViewById(R.id.tv_mystore_shfw_name);
				cholder.mlvChild = (FlowLayout) convertView
						.findViewById(R.id.mlv_mystore_shfw_child);
				convertView.setTag(cholder);
			} else {
				cholder = (ViewHodler) convertView.getTag();
			}
			cholder.tvSpName.setText(austinData.get(position).name);
			if (austinData.get(position).value != null) {
				String type = austinData.get(position).type;
				ArrayList<String> childData = austinData.get(position).value;
				// A fresh child adapter is built on every bind, carrying the group position used
				// as the cacheData key and the group title used for the default pick.
				MyStoreShfwChildAdapter childAdapter = new MyStoreShfwChildAdapter(
						context, childData, type, position, austinData
								.get(position).name);
				cholder.mlvChild.setAdapter(childAdapter);
			}
			return convertView;
		}

	}

	public static class ViewHodler {
		public TextView tvSpName;
		public FlowLayout mlvChild;
	}

	// 二级选项适配器
	public class MyStoreShfwChildAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<String> childData;
		private String type;
		private int tempPosition;
		private String tilte_name;

		public MyStoreShfwChildAdapter(Context context,
				ArrayList<String> childData, String type, int position,
				String tilte_name) {
			this.tempPosition = position;
			this.type = type;
			this.context = context;
			this.childData = childData;
			this.tilte_name = tilte_name;
		}

		@Override
		public int getCount() {
			return childData.size();
		}

		@Override
		public Object getItem(int position) {
			return childData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each option row is styled from cacheData on every bind, so a redraw after a tap is
			// what shows the new choice.
			ChildHodler cholder;
			if (convertView == null) {
				cholder = new ChildHodler();
				convertView = View.inflate(context,
						R.layout.item_mystore_shfw_child, null);
				cholder.tvSpName = (TextView) convertView
						.findViewById(R.id.tv_mystore_shfw_child_name);
				cholder.mlvChild = (MyListView) convertView
						.findViewById(R.id.mlv_mystore_shfw_child);
				convertView.setTag(cholder);
			} else {
				cholder = (ChildHodler) convertView.getTag();
			}
			Log.i("zml",
					"haha:"
							+ CacheUtils.getString(context, "heihei", ""));
			// 首次显示时默认选中"库存计数"的第一项
			if (CacheUtils.getString(context, "heihei", "").equals("1")
					|| CacheUtils.getString(context, "heihei", "").equals("")) {
				if (type.equals("1")) {
					if (tilte_name.equals("库存计数")) {
						Log.i("zml", "又走了一次？");
						List<String> sList = new ArrayList<String>();
						sList.add(childData.get(0));
						// Overwrites any restored pick for this group with its first option.
						cacheData.put(tempPosition, sList);
						CacheUtils.putString(context, "heihei", "2");
					}
				}
			}

			// 缓存数据及颜色任意改变操作
			if (cacheData.containsKey(tempPosition)) {
				List<String> tempList = cacheData.get(tempPosition);
				// 单选改变操作
				if (type.equals("1")) {
					// For single choice the list should hold one value; with more, the last entry
					// compared decides the row's colour.
					for (int j = 0; j < tempList.size(); j++) {
						if (tempList.get(j).equals(childData.get(position))) {
							cholder.tvSpName
									.setBackgroundResource(R.drawable.llay_circle_bg_orange);
							cholder.tvSpName.setTextColor(Color.rgb(255, 86, 1));

							Log.e("--", "变色");
						} else {
							cholder.tvSpName
									.setBackgroundResource(R.drawable.llay_circle_bg_white2);
							cholder.tvSpName.setTextColor(Color.rgb(51, 51, 51));

							Log.e("--", "正常");
						}
					}
					// 多选改变操作
				} else if (type.equals("2")) {
					// Multiple choice: a row is highlighted (orange text 255,86,1) when its value
					// is in the group's list, otherwise grey text 51,51,51 on the white
					// background.
					if (tempList.contains(childData.get(position))) {
						cholder.tvSpName
								.setBackgroundResource(R.drawable.llay_circle_bg_orange);
						cholder.tvSpName.setTextColor(Color.rgb(255, 86, 1));
					} else {
						cholder.tvSpName
								.setBackgroundResource(R.drawable.llay_circle_bg_white2);
						cholder.tvSpName.setTextColor(Color.rgb(51, 51, 51));
					}
				}
				// 恢复正常操作
			} else {
				cholder.tvSpName
						.setBackgroundResource(R.drawable.llay_circle_bg_white2);
				cholder.tvSpName.setTextColor(Color.rgb(51, 51, 51));
			}
			// 固定值操作
			if (type.equals("3")) {
				cholder.tvSpName
						.setBackgroundResource(R.drawable.llay_circle_bg_orange);
				cholder.tvSpName.setTextColor(Color.rgb(255, 86, 1));
			}
			cholder.tvSpName.setText(childData.get(position));
			cholder.tvSpName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 单选操作点击选择效果
					if (type.equals("1")) {
						// 如果不为空则说明有数据加入
						if (cacheData.size() > 0
								&& cacheData.containsKey(tempPosition)) {
							List<String> tempList = cacheData.get(tempPosition);
							// 之前存过数据存的是哪个？
							for (int i = 0; i < tempList.size(); i++) {
								// Tapping the chosen option again clears the group's choice;
								// tapping another option replaces the list with only that option.
								if (tempList.get(i).equals(
										childData.get(position))) {
									cacheData.remove(tempPosition);
								} else {
									tempList.clear();
									// 作用：点开自己只保留自己
									Log.i("zml", "size:" + tempList.size());
									tempList.add(childData.get(position));
									Log.i("zml", "   ---  " + childData.get(position));
								}
							}
							// 缓存中没有值时的操作
						} else {
							// First pick in this group: a new one-item list is stored under the
							// group position.
							List<String> sList = new ArrayList<String>();
							sList.add(childData.get(position));
							cacheData.put(tempPosition, sList);
						}

						// 多选操作点击选中效果
					} else if (type.equals("2")) {
						// 如果不为空则说明有数据加入
						if (cacheData.size() > 0
								&& cacheData.containsKey(tempPosition)) {
							List<String> tempList = cacheData.get(tempPosition);
							// 之前存过数据存的是那些？
							if (tempList.contains(childData.get(position))) {
								// Removing the last value also drops the key, so groupString
								// leaves the group out rather than writing it with no values.
								tempList.remove(childData.get(position));
								if(tempList == null || tempList.size() == 0){
									cacheData.remove(tempPosition);
								}
							} else {
								tempList.add(childData.get(position));
								for (int j = 0; j < tempList.size(); j++) {
								System.out.println("多选输出tempList"+tempList.get(j));
								}
							}
						} else {
							List<String> sList = new ArrayList<String>();
							sList.add(childData.get(position));
							cacheData.put(tempPosition, sList);
						}
					}
					// Redraws the outer list, which rebuilds every child adapter, so all groups
					// reflect the updated cacheData.
					austinAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds the option text view and the nested list view for one option row, stored in the row's
	 * tag for reuse.
	 */
	public static class ChildHodler {
		public TextView tvSpName;
		public MyListView mlvChild;
	}
}
