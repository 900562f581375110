/*
 * Shows the top-level merchant help categories loaded from the server and opens
 * MyStoreHelpChildActivity for the one tapped. onCreate finds the views, shows the loading dialog
 * and calls getGroupTitle. getGroupTitle posts the app fields and user id, parses the reply and
 * binds groupData to MSHelpGroupAdapter. The item click listener reads groupData, so it depends on
 * that list having been loaded.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.quasalin.app.adapter.MSHelpGroupAdapter;
import com.quasalin.app.bean.MyStoreHelpGroupBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyStoreHelpActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private MyListView lvGroup;
	private LoadingDialog dialog;
	private Context context;
	private List<MyStoreHelpGroupBean.GetMSHelpGroup> groupData;
	private MSHelpGroupAdapter groupAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_help);
		context = this;
		viewInit();
		dialog = new LoadingDialog(context);
		// The list loads once per creation, not on resume, so the dialog covers only this first
		// request.
		dialog.show();
		getGroupTitle();//获取一级分类名称
	}

	public void viewInit(){
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_mshelp_back);
		lvGroup = (MyListView) findViewById(R.id.lv_mshelp_title_group);

		relLayBack.setOnClickListener(new onclick());

		lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes groupData directly, which matches because the adapter was built
				// from the same list. The category id travels under the key "catid".
				String cat_id = groupData.get(position).cat_id;
				Intent intent = new Intent(context,MyStoreHelpChildActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catid",cat_id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}


	/**
	 * 获取商家帮助的一级分类标签
	 */
	public void getGroupTitle(){
		AjaxParams params = new AjaxParams();
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czdpfb&a=helpcat", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("一级分类服务端返回结果", (String)t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String)t, HttpResult.class);
					// Binding needs result "1" and a non-empty data list; otherwise the list stays
					// empty and no message is shown.
					if (res.getResult().equals("1")) {
						MyStoreHelpGroupBean bean = gson.fromJson((String)t, MyStoreHelpGroupBean.class);
						if (bean.data != null) {
							if (bean.data.size() > 0) {
								groupData = bean.data;
								groupAdapter = new MSHelpGroupAdapter(context,groupData);
								lvGroup.setAdapter(groupAdapter);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Only parse or processing exceptions reach here; a result code other than "1"
					// shows no toast.
					CustomToast.showToast(context, "数据加载失败，请稍后重试", 1500);
				}
				// Dismissed after both success and caught errors, while onFailure dismisses on
				// network errors.
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	class onclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.relLay_mshelp_back:
					finish();
					break;

				default:
					break;
			}
		}
	}

}
