/*
 * Shows the user's advertising slots fetched from the server and offers adding a new one. The list
 * reloads on every onResume, so coming back from Add_AdverActivity refreshes it. A signed POST
 * sends the cached user id and page "1". The Gson-parsed reply either fills lv_list through
 * GuangListAdapter or shows the empty placeholder. The add button checks the loaded count against
 * a cap of five before opening the add screen.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.GuangListAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.AdverBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.YunfmbDialog;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class GuanggaoManagerActivity extends BaseActivity {

	private TextView tv_add;
	private RelativeLayout relLay_mystore_yfmb_back,Rel_null;
	YunfmbDialog dg;
	/**
	 * Starts empty in initview and is replaced by each load; the add button reads its size.
	 */
	private List<AdverBean.DataBean> data;
	GuangListAdapter gla;
	private ListView lv_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acitivity_guangmanager);
		initview();
		Listen();
	}

	@Override
	public void onResume() {
		super.onResume();
		httpgetadver();
	}

	/**
	 * Signs userid and page with BaseMethod.sign; CacheUtils yields "" when no user id is cached.
	 */
	private void httpgetadver() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", CacheUtils.getString(this, "user_id", ""));
		map.put("page", "1");
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("sign", BaseMethod.sign(map));
		params.put("page", "1");

		FinalHttp finalhttp = new FinalHttp();

		finalhttp.post("http://app.shop.example/index.php?m=Czdpadver&a=getAdverlist", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				Log.i("zml", "获取广告位列表返回：" + result.toString());
				Gson gson = new Gson();
				AdverBean adverBean;
				// A malformed body is caught here and treated like an empty reply.
				try {
					adverBean = gson.fromJson(result.toString(),
							AdverBean.class);
				} catch (JsonParseException e) {
					adverBean = null;
				}
				// A null bean and a null data list both become an empty list, so the size checks
				// below never meet null.
				data = (adverBean == null || adverBean.getData() == null)
						? new ArrayList<AdverBean.DataBean>() : adverBean.getData();
				if (data.size() ==0) {
					Rel_null.setVisibility(View.VISIBLE);
					lv_list.setVisibility(View.GONE);
				}else{
					Rel_null.setVisibility(View.GONE);
					lv_list.setVisibility(View.VISIBLE);
					// A new adapter is built on every load, with the bean's adverpath passed
					// alongside the rows.
					gla = new GuangListAdapter(GuanggaoManagerActivity.this,
							data,adverBean.getAdverpath());
					lv_list.setAdapter(gla);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToaUtis.show(GuanggaoManagerActivity.this, "网络出现状况，请检查网络");
			}
		});
	}

	private void initview() {
		data = new ArrayList<AdverBean.DataBean>();
		relLay_mystore_yfmb_back = (RelativeLayout) findViewById(R.id.relLay_mystore_yfmb_back);
		Rel_null = (RelativeLayout) findViewById(R.id.Rel_null);
		tv_add = (TextView) findViewById(R.id.tv_add);
		lv_list = (ListView) findViewById(R.id.lv_list);
	}

	private void Listen() {
		tv_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cap uses the last loaded count; before the first reply that count is 0, so
				// the add screen opens.
				if (data.size() >= 5) {
					ToaUtis.show(GuanggaoManagerActivity.this, "最多添加5个广告位");
				}else{
					Intent in_add = new Intent(GuanggaoManagerActivity.this,
							Add_AdverActivity.class);
					startActivity(in_add);
				}
			}
		});
		relLay_mystore_yfmb_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
