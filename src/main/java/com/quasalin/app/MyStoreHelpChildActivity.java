/*
 * Shows the second-level help list for one category. onCreate builds the views first, then
 * getParam reads the "catid" extra, shows a loading dialog and posts that id with the cached user
 * id to the helplist endpoint. A result of "1" with at least one item becomes childData and the
 * list's adapter. Tapping a row opens MSHelpDetaileActivity, passing that row's id on as its own
 * "catid".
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

import com.quasalin.app.adapter.MSHelpChildAdapter;
import com.quasalin.app.bean.MSHelpChildBean;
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

/**
 * 功能：帮助中心二级列表
 */

public class MyStoreHelpChildActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private MyListView lvChild;
	private Context context;
	private LoadingDialog dialog;
	/**
	 * Stays null until a successful response brings at least one item; the click listener indexes
	 * into it, so it must be the same list the adapter was built from.
	 */
	private List<MSHelpChildBean.GetMSHelpChild> childData;
	private MSHelpChildAdapter childAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_help_child);
		context = this;
		viewInit();
		getParam();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_mshp_child_back);
		lvChild = (MyListView) findViewById(R.id.lv_mshp_child_title);

		relLayBack.setOnClickListener(new onclick());

		lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position maps straight into childData because the adapter was built from
				// that exact list.
				String cat_id = childData.get(position).id;
				Intent intent = new Intent(context,
						MSHelpDetaileActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catid", cat_id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	public void getParam() {
		String cat_id = getIntent().getStringExtra("catid");
		dialog = new LoadingDialog(context);
		dialog.show();
		getChild(cat_id);
	}

	public void getChild(String cat_id) {
		AjaxParams params = new AjaxParams();
		// An empty user id is sent when none has been cached.
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("catid", cat_id);
		params.put("keywords", "");
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czdpfb&a=helplist", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("帮助中心二级列表返回结果", (String) t);
						Gson gson = new Gson();
						try {
							HttpResult res = gson.fromJson((String) t,
								HttpResult.class);
							// Only a result of "1" fills the list; any other result leaves it
							// empty with no message, while malformed JSON lands in the catch and
							// shows a toast.
							if (res.getResult().equals("1")) {
							
								MSHelpChildBean bean = gson.fromJson(
										(String) t, MSHelpChildBean.class);
								
								// A missing or empty data array leaves the list with no adapter,
								// so nothing is shown and rows cannot be clicked.
								if (bean.data != null && bean.data.size() > 0) {
									childData = bean.data;
									childAdapter = new MSHelpChildAdapter(
											context, childData);
									lvChild.setAdapter(childAdapter);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							CustomToast.showToast(context, "数据加载失败，请稍后重试", 1500);
						}
						// Sits after the try/catch so the dialog closes whether parsing succeeded
						// or failed.
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
					}
				});
	}

	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_mshp_child_back:
				finish();
				break;
			default:
				break;
			}
		}

	}

}
