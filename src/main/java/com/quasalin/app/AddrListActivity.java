/*
 * Shows the address entries for the user id cached under user_id and lets the user add, edit,
 * delete or mark one as default, each change going through a POST to the server. onCreate wires
 * the views, reads the launch type, shows the loading dialog and calls getAddrList, which fills
 * the shared alData list and rebuilds AddrListAdapter. Row actions call editAddr or deleteAddr. A
 * successful edit reloads through getAddrList, while a delete removes the row locally and jisuan
 * switches to the empty layout when nothing is left. The add and edit screens are started for a
 * result, and onActivityResult reloads when they return result code 200 or 400.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.AddrListBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JsonUtil;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.TongzhiDg;
import com.quasalin.app.utils.TongzhiDialog;
import com.quasalin.app.view.MyListView;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddrListActivity extends BaseActivity {

	private TextView tv_add1, tv_add;

	private RelativeLayout relLayBack;
	private Button btnAdd;
	private MyListView lvAddr;
	private LinearLayout lLayNull;
	private LoadingDialog dialog;
	/**
	 * A single list shared with the adapter by reference: getAddrList clears and refills it and
	 * deleteAddr removes from it, so the item-click handler and the rows read the same entries.
	 */
	private List<AddrListBean> alData = new ArrayList<AddrListBean>();
	private AddrListAdapter adlAdapter;
	/**
	 * Launch extra "type". When it is "0", an item tap returns the chosen address and the back key
	 * sets result 400; otherwise item taps do nothing.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addr_list);
		viewInit();
		getParam();
		dialog = new LoadingDialog(AddrListActivity.this);
		// Shown before the first request and dismissed by getAddrList's callbacks on both success
		// and failure.
		dialog.show();
		getAddrList();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_addrl_back);
		btnAdd = (Button) findViewById(R.id.btn_addrl_add);
		lvAddr = (MyListView) findViewById(R.id.lv_addrl_content);
		lLayNull = (LinearLayout) findViewById(R.id.lLay_addrl_null);
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add1 = (TextView) findViewById(R.id.tv_add1);
		btnAdd.setOnClickListener(new onclick());
		relLayBack.setOnClickListener(new onclick());
		tv_add.setOnClickListener(new onclick());
		tv_add1.setOnClickListener(new onclick());
		lvAddr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap returns only with type "0". The tapped bean is serialized with Gson and
				// sent back under extra "json" with result code 100, and the list position indexes
				// alData directly.
				if ("0".equals(type)) {
					Gson gson = new Gson();
					AddrListBean bean = alData.get(position);
					String addrJson = gson.toJson(bean);
					Intent intent = new Intent();
					intent.putExtra("json", addrJson);
					setResult(100, intent);
					finish();
				}
			}
		});

	}

	public void getParam() {
		type = this.getIntent().getStringExtra("type");
		Log.i("zml", "dizhi:" + type);
	}

	/**
	 * Fetches the list with the dzlist action and shows either the rows or the empty layout,
	 * dismissing the loading dialog when the response arrives. Every reload path in this class
	 * ends here.
	 */
	public void getAddrList() {
		AjaxParams params = new AjaxParams();
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		params.put("userid", CacheUtils.getString(AddrListActivity.this, "user_id", ""));

		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://app.server.example/index.php?m=Czgwc&a=dzlist", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("查询地址返回结果", (String) t);
				Gson gson = new Gson();
				HttpResult res = gson.fromJson((String) t, HttpResult.class);
				String result = res.getResult();
				String msg = res.getMsg();
				// Only result "1" touches the list. Any other result shows the server message as a
				// toast and leaves the current rows as they are.
				if (result.equals("1")) {
					try {
						Object data = res.getData();
						if (data != null) {
							lLayNull.setVisibility(View.GONE);
							lvAddr.setVisibility(View.VISIBLE);
							btnAdd.setVisibility(View.VISIBLE);
							// The body is parsed a second time with org.json to walk the data
							// array, and each element is converted into an AddrListBean through
							// JsonUtil.
							JSONObject jsonObject = new JSONObject((String) t);
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							// Clearing first keeps repeated reloads, after an edit or on return
							// from the add screen, from appending duplicates.
							if (alData != null)
								if (alData.size() > 0) {
									alData.clear();
								}
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject jo = (JSONObject) jsonArray.get(i);
								AddrListBean bean = JsonUtil.jsonStringToObject(jo.toString(), AddrListBean.class);
								alData.add(bean);

							}
							// A new adapter is set on every load, wrapping the same alData list.
							adlAdapter = new AddrListAdapter(AddrListActivity.this, alData);
							lvAddr.setAdapter(adlAdapter);

						} else {
							lLayNull.setVisibility(View.VISIBLE);
							lvAddr.setVisibility(View.GONE);
							btnAdd.setVisibility(View.GONE);
						}

					} catch (Exception e) {
						// A parse failure is only printed; control still reaches the dismiss
						// below, so the dialog closes.
						e.printStackTrace();
					}
				} else {
					ToaUtis.show(AddrListActivity.this, msg);
				}
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				ToaUtis.show(AddrListActivity.this, "网络出现状况，请检查网络");
			}
		});
	}

	/**
	 * Binds each AddrListBean to an item_addrlist row and attaches that row's edit, delete and
	 * default-toggle handlers.
	 */
	public class AddrListAdapter extends BaseAdapter {
		TongzhiDg tzd;
		private Context context;
		private List<AddrListBean> alData;

		public AddrListAdapter(Context context, List<AddrListBean> alData) {
			this.context = context;
			this.alData = alData;
			tzd = new TongzhiDg();
		}

		@Override
		public int getCount() {
			return alData.size();
		}

		@Override
		public Object getItem(int position) {
			return alData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Child views are looked up once per inflated row and cached in a ViewHodler tag.
			// Texts and listeners are reset on every bind, so a recycled row always acts on the
			// position it currently shows.
			ViewHodler holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_addrlist, null);
				holder = new ViewHodler();

				holder.tvName = (TextView) convertView.findViewById(R.id.tv_addrli_name);
				holder.tvMobile = (TextView) convertView.findViewById(R.id.tv_addrli_mobile);
				holder.tvDelAddr = (TextView) convertView.findViewById(R.id.tv_addrli_adsdel);
				holder.lLayEdit = (LinearLayout) convertView.findViewById(R.id.lLay_addrli_edit);
				holder.lLayDelete = (LinearLayout) convertView.findViewById(R.id.lLay_addrli_delete);
				holder.ckBox = (CheckBox) convertView.findViewById(R.id.chk_addrli_def);
				holder.tvDef = (TextView) convertView.findViewById(R.id.tv_addrli_def);

				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			// ad_mrdz "1" marks the default entry, which gets the sh_xuan background and orange
			// text rgb(255,86,1); any other value gets sh_wei and dark grey rgb(51,51,51).
			if (alData.get(position).ad_mrdz.equals("1")) {// 默认地址
				holder.ckBox.setBackgroundResource(R.mipmap.sh_xuan);
				holder.tvDef.setTextColor(Color.rgb(255, 86, 1));

			} else {
				holder.ckBox.setBackgroundResource(R.mipmap.sh_wei);
				holder.tvDef.setTextColor(Color.rgb(51, 51, 51));
			}

			holder.tvName.setText(alData.get(position).ad_xm);
			holder.tvMobile.setText(alData.get(position).ad_tel);
			// The address line is ad_sheng, ad_shi and ad_adres joined by single spaces.
			holder.tvDelAddr.setText(alData.get(position).ad_sheng + " " + alData.get(position).ad_shi + " " + alData.get(position).ad_adres);

			holder.lLayEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Gson gson = new Gson();
					AddrListBean bean = alData.get(position);
					String json = gson.toJson(bean);
					// Opens AddAddressActivity with type "edit" and the row's Gson JSON under
					// request code 400. The reload then happens in onActivityResult, which keys on
					// the returned result code.
					Intent intent = new Intent(AddrListActivity.this, AddAddressActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "edit");
					bundle.putString("json", json);
					intent.putExtras(bundle);
					startActivityForResult(intent, 400);
				}
			});

			holder.lLayDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The deletion runs from the onNoClick listener; onYesClick only hides the
					// dialog.
					tzd.showNormalDialog("您确定要删除吗？", "确定", "取消", (AddrListActivity) context, new TongzhiDialog.onYesOnclickListener() {

						@Override
						public void onYesClick() {
							tzd.hide();
						}

					}, new TongzhiDialog.onNoOnclickListener() {

						@Override
						public void onNoClick() {
							tzd.hide();
							String ad_id = alData.get(position).ad_id;
							// If the activity's loading dialog is still null, it is created here
							// with the adapter's context.
							if (dialog == null) {
								dialog = new LoadingDialog(context);
							}
							dialog.show();
							deleteAddr(ad_id, position);
						}
					});

				}
			});

			holder.ckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The ids ad_sheng_id and ad_shi_id are sent as ad_sheng and ad_shi, and the
					// other fields are passed through as stored.
					String ad_id = alData.get(position).ad_id;
					String ad_sheng = alData.get(position).ad_sheng_id;
					String ad_shi = alData.get(position).ad_shi_id;
					String ad_adres = alData.get(position).ad_adres;
					String ad_xm = alData.get(position).ad_xm;
					String ad_tel = alData.get(position).ad_tel;
					String ad_yb = alData.get(position).ad_yb;
					String ad_mrdz;
					// The new ad_mrdz comes from the bean's checkbox flag: true sends "2" and
					// false sends "1".
					if (alData.get(position).checkbox) {
						ad_mrdz = "2";
					} else {
						ad_mrdz = "1";
					}
					if (dialog == null) {
						dialog = new LoadingDialog(AddrListActivity.this);
					}
					dialog.show();
					editAddr(ad_id, ad_sheng, ad_shi, ad_adres, ad_xm, ad_tel, ad_yb, ad_mrdz, position);

				}
			});

			// Tapping the label runs the same request as tapping the checkbox.
			holder.tvDef.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					String ad_id = alData.get(position).ad_id;
					String ad_sheng = alData.get(position).ad_sheng_id;
					String ad_shi = alData.get(position).ad_shi_id;
					String ad_adres = alData.get(position).ad_adres;
					String ad_xm = alData.get(position).ad_xm;
					String ad_tel = alData.get(position).ad_tel;
					String ad_yb = alData.get(position).ad_yb;
					String ad_mrdz;
					if (alData.get(position).checkbox) {
						ad_mrdz = "2";
					} else {
						ad_mrdz = "1";
					}
					if (dialog == null) {
						dialog = new LoadingDialog(AddrListActivity.this);
					}
					dialog.show();
					editAddr(ad_id, ad_sheng, ad_shi, ad_adres, ad_xm, ad_tel, ad_yb, ad_mrdz, position);
				}
			});

			return convertView;
		}

	}

	public static class ViewHodler {
		public TextView tvName;
		public TextView tvMobile;
		public TextView tvDelAddr;
		public LinearLayout lLayEdit;
		public LinearLayout lLayDelete;
		public CheckBox ckBox;
		public TextView tvDef;
	}

	/**
	 * Posts the full address with the chosen ad_mrdz to the dzadd action. On result "1" it calls
	 * getAddrList, which keeps the loading dialog open until the reload finishes. On any other
	 * result or a network failure it dismisses the dialog here.
	 */
	public void editAddr(String ad_id, String ad_sheng, String ad_shi, String ad_adres, String ad_xm, String ad_tel, String ad_yb, final String ad_mrdz, final int position) {
		AjaxParams params = new AjaxParams();
		params.put("ad_id", ad_id);
		params.put("ad_sheng", ad_sheng);
		params.put("ad_shi", ad_shi);
		params.put("ad_adres", ad_adres);
		params.put("ad_xm", ad_xm);
		params.put("ad_tel", ad_tel);
		params.put("ad_yb", ad_yb);
		params.put("ad_mrdz", ad_mrdz);
		Log.e("传入的mrdz-", ad_mrdz);
		params.put("userid", CacheUtils.getString(AddrListActivity.this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://app.server.example/index.php?m=Czgwc&a=dzadd", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("修改默认地址返回结果", (String) t);
				Gson gson = new Gson();
				HttpResult res = gson.fromJson((String) t, HttpResult.class);
				if (res.getResult().equals("1")) {
					getAddrList();

				} else {
					ToaUtis.show(AddrListActivity.this, res.getMsg());
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				ToaUtis.show(AddrListActivity.this, "网络出现状况，请检查网络");
			}
		});
	}

	/**
	 * Posts ad_id to the dzdel action. On result "1" the row at position is removed from alData
	 * and the adapter is refreshed without a reload. The dialog is dismissed whatever the result,
	 * and then jisuan checks for an empty list.
	 */
	public void deleteAddr(String ad_id, final int position) {
		AjaxParams params = new AjaxParams();
		params.put("ad_id", ad_id);
		params.put("userid", CacheUtils.getString(AddrListActivity.this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://app.server.example/index.php?m=Czgwc&a=dzdel", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("删除地址", (String) t);
				Gson gson = new Gson();
				HttpResult res = gson.fromJson((String) t, HttpResult.class);
				if (res.getResult().equals("1")) {
					alData.remove(position);
					adlAdapter.notifyDataSetChanged();
					ToaUtis.show(AddrListActivity.this, "删除成功");
				}
				dialog.dismiss();
				jisuan();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				ToaUtis.show(AddrListActivity.this, "网络出现状况，请检查网络");
			}
		});
	}

	/**
	 * Switches to the empty layout once the list has no entries; restoring the list views is left
	 * to getAddrList.
	 */
	private void jisuan() {
		if (alData.size() == 0) {
			lLayNull.setVisibility(View.VISIBLE);
			lvAddr.setVisibility(View.GONE);
			btnAdd.setVisibility(View.GONE);
		}
	}

	/**
	 * 页面的加载结果
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode: 200 or 400 from the add or edit screen starts a
		// fresh load with the loading dialog, and any other result is ignored.
		switch (resultCode) {
			case 200:
				if (dialog == null) {
					dialog = new LoadingDialog(AddrListActivity.this);
				}
				dialog.show();
				getAddrList();
				break;
			case 400:
				if (dialog == null) {
					dialog = new LoadingDialog(AddrListActivity.this);
				}
				dialog.show();
				getAddrList();
				break;
		}

	}

	/**
	 * One handler serves the three add controls, which each start AddAddressActivity with type
	 * "add" under request code 200, and the back area, which finishes in both branches.
	 */
	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
				case R.id.btn_addrl_add:
					intent = new Intent(AddrListActivity.this, AddAddressActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putString("type", "add");
					intent.putExtras(bundle1);
					startActivityForResult(intent, 200);
					break;
				case R.id.tv_add:
					intent = new Intent(AddrListActivity.this, AddAddressActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "add");
					intent.putExtras(bundle);
					startActivityForResult(intent, 200);
					break;
				case R.id.relLay_addrl_back:
					if ("0".equals(type)) {
						AddrListActivity.this.finish();
					} else {
						AddrListActivity.this.finish();
					}
					break;
				case R.id.tv_add1:
					intent = new Intent(AddrListActivity.this, AddAddressActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putString("type", "add");
					intent.putExtras(bundle2);
					startActivityForResult(intent, 200);
					break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first press of the back key is handled here; repeats and other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Log.e("手机返回键----", "手机返回键----");
			if ("0".equals(type)) {
				// With type "0" the caller receives result code 400 with no data, unlike the 100
				// sent when an address is picked.
				setResult(400);
				this.finish();
			} else {
				this.finish();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
