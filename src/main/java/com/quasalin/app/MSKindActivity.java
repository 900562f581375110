/*
 * Loads pet kinds for the requested grade into a multiple-choice list and returns the checked ones
 * to the opener. getKind fills kindData and the list in the same order. sure walks kindData by
 * index against the checked positions to build the two comma-joined strings. The loading dialog
 * opened in onCreate is closed on both reply paths.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.MSAuthZsKindBean;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 认证宠物种类：列出extra "page"级别的宠物种类(Czanimal/getKind)，可多选；确定后以结果码
 * extra "index"×1000 返回 "gps"（所选名称，逗号分隔）和 "ids"（所选编号，逗号分隔）。
 */
public class MSKindActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private TextView tvSure;
	private ListView lvKind;
	private Context context;
	private String page;
	private String index;
	private List<MSAuthZsKindBean.GetAuthZsKind> kindData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ms_kind);
		context = this;
		// Both extras are strings under MyStoreAuthPicsActivity's key constants. page is sent as
		// "grade", and index scales the result code.
		page = getIntent().getStringExtra(MyStoreAuthPicsActivity.PAGE);
		index = getIntent().getStringExtra(MyStoreAuthPicsActivity.INDEX);
		viewInit();
		showDialog();
		getKind();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_mskind_back);
		tvSure = (TextView) findViewById(R.id.tv_mskind_sure);
		lvKind = (ListView) findViewById(R.id.lv_mskind_content);
		// Multiple choice lets getCheckedItemPositions report the checked rows in sure.
		lvKind.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		relLayBack.setOnClickListener(new onclick());
		tvSure.setOnClickListener(new onclick());
	}

	/**
	 * 获取宠物种类
	 */
	public void getKind() {
		AjaxParams params = new AjaxParams();
		params.put("grade", page);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://shop.example/index.php?m=Czanimal&a=getKind", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("宠物种类返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					// A result other than "1", or null data, leaves the list empty and kindData
					// null; the dialog still closes.
					if (res.getResult().equals("1")) {
						MSAuthZsKindBean bean = gson.fromJson((String) t, MSAuthZsKindBean.class);
						if (bean.data != null) {
							kindData = bean.data;
							// Names are added in kindData's order, so list position i is kindData
							// entry i.
							List<String> names = new ArrayList<String>();
							for (MSAuthZsKindBean.GetAuthZsKind kind : kindData) {
								names.add(kind.name);
							}
							lvKind.setAdapter(new ArrayAdapter<String>(context,
									android.R.layout.simple_list_item_multiple_choice, names));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				cancleDialog();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				cancleDialog();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	/** 把所选种类返回给认证证书页 */
	private void sure() {
		String gps = "";
		String ids = "";
		SparseBooleanArray checked = lvKind.getCheckedItemPositions();
		// kindData stays null when loading failed, so nothing is collected and the empty check
		// below stops the return.
		if (kindData != null && checked != null) {
			for (int i = 0; i < kindData.size(); i++) {
				if (checked.get(i)) {
					// A comma goes before each name after the first. Checking rows 0 and 2 with
					// ids "4" and "9" gives ids "4,9", and gps joins their names the same way.
					gps = "".equals(gps) ? kindData.get(i).name : gps + "," + kindData.get(i).name;
					ids = "".equals(ids) ? kindData.get(i).id : ids + "," + kindData.get(i).id;
				}
			}
		}
		// With no row checked, a toast asks for a choice and the screen stays open.
		if ("".equals(ids)) {
			ToaUtis.show(context, "请选择宠物种类");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("gps", gps);
		intent.putExtra("ids", ids);
		// The result code is index times 1000; for example, index "3" returns code 3000 along with
		// both extras.
		setResult(Integer.parseInt(index) * 1000, intent);
		finish();
	}

	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_mskind_back:
				finish();
				break;
			case R.id.tv_mskind_sure:
				sure();
				break;
			default:
				break;
			}
		}
	}

}
