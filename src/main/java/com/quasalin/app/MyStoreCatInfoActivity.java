/*
 * Base for pages that list a product category's attributes or specifications. getCatInfo posts
 * catid to the Czdpfb action named by a. On result "1" it passes each entry of data to the
 * subclass's addRow, toggles tvNull by the entry count, then calls onRowsShown. Subclasses set
 * context, catid and tvNull before calling getCatInfo, and the dialog they show first is closed in
 * both callbacks.
 */
package com.quasalin.app;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.google.gson.Gson;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品属性(MyStoreCpsxActivity)和宝贝规格(MyStoreSpecActivity)的共同部分：向Czdpfb取宝贝分类（catid）的
 * 属性或规格列表，每项交给addRow，列表为空时显示tvNull，列完调用onRowsShown。
 */
public abstract class MyStoreCatInfoActivity extends BaseActivity {

	protected TextView tvNull;
	protected Context context;
	protected String catid;

	/** 一项属性或规格 */
	protected abstract void addRow(JSONObject row) throws Exception;

	/** 各项都列出之后 */
	protected void onRowsShown() {
	}

	/**
	 * 获取分类的属性(a "getsx")或规格(a "getgg")，logTag为返回结果的日志标题
	 */
	protected void getCatInfo(String a, final String logTag) {
		AjaxParams params = new AjaxParams();
		params.put("catid", catid);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		FinalHttp fh = new FinalHttp();
		fh.post("http://shop-api.example/index.php?m=Czdpfb&a=" + a, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e(logTag, (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					if (res.getResult().equals("1")) {
						// The answer is read again with org.json, so addRow gets raw JSONObjects;
						// an exception in addRow stops the loop, keeps the rows already added, and
						// skips both the tvNull toggle and onRowsShown.
						JSONArray data = new JSONObject((String) t).getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							addRow(data.getJSONObject(i));
						}
						tvNull.setVisibility(data.length() == 0 ? View.VISIBLE : View.GONE);
						onRowsShown();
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

	/** 一项的名称行 */
	protected void addName(LinearLayout parent, String name) {
		TextView tvName = new TextView(context);
		tvName.setText(name);
		// Opaque dark grey (alpha ff, colour 333333); the 20 px top padding separates each item
		// from the one above it.
		tvName.setTextColor(0xff333333);
		tvName.setPadding(0, 20, 0, 0);
		parent.addView(tvName);
	}
}
