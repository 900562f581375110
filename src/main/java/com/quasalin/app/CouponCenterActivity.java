/*
 * Shows the coupons the cached user can still claim, and a tap on a row claims that coupon.
 * onCreate binds the views, starts the list request and attaches listeners. The list and its
 * adapter are created only when the list response succeeds with data. Both requests send userId,
 * and a signature from BaseMethod.sign over the same key-value pairs as the body minus the sign
 * field itself. A successful claim removes the row locally instead of refetching, and switches to
 * the empty panel once no rows remain.
 */
package com.quasalin.app;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.UserCouponAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.UserCouponBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponCenterActivity extends BaseActivity{
	private RelativeLayout relLay_coupon_back;
	private ListView lv_list;
	/**
	 * Backs ucAdapter; it is set only by a successful non-empty response and then shrunk in place
	 * by claims, so notifyDataSetChanged reflects each removal.
	 */
	private List<UserCouponBean.GetUserCoupon> lingdata;
	private LinearLayout tv_null;
	private TextView tv_chakan;
	UserCouponAdapter ucAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_coupon_center);
		initview();
		// The response arrives asynchronously, so the list has no adapter until it does.
		getUserCoupon();
		Listen();
	}

	private void initview(){
		relLay_coupon_back = (RelativeLayout)findViewById(R.id.relLay_coupon_back);
		lv_list = (ListView)findViewById(R.id.lv_list);
		tv_null = (LinearLayout)findViewById(R.id.tv_null);
		tv_chakan = (TextView)findViewById(R.id.tv_chakan);
		// setFlags replaces every paint flag with underline alone, which is why anti-aliasing is
		// switched back on in the next line.
		tv_chakan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_chakan.getPaint().setAntiAlias(true);//抗锯齿
		lv_list.setDividerHeight(0);
	}

	/**
	 * @method 领取优惠券
	 */
	private void httpling(final int position){
		// The map mirrors the posted fields other than sign, so the signature covers exactly what
		// is sent; when a field is added, keep the map and params in step.
		final HashMap<String,String> map = new HashMap<String,String>();
		map.put("userId",CacheUtils.getString(CouponCenterActivity.this,"user_id",""));
		// position indexes lingdata directly, which holds because the adapter was built from this
		// same list.
		final UserCouponBean.GetUserCoupon item = lingdata.get(position);
		map.put("couponId",item.coupon_id);
		AjaxParams params = new AjaxParams();

		params.put("userId",CacheUtils.getString(CouponCenterActivity.this,"user_id",""));
		params.put("couponId",item.coupon_id);
		params.put("sign", BaseMethod.sign(map));

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=CzCart&a=drawCoupon", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i("CouponCenter", "领取优惠券返回："+t.toString());
				try {
					JSONObject obj = new JSONObject(t.toString());
					if (obj.getString("result").equals("1")){
						ToaUtis.show(CouponCenterActivity.this,"领取成功");
						// Removes by object rather than index, so the claimed coupon is removed
						// even after earlier claims have shifted positions.
						lingdata.remove(item);
						ucAdapter.notifyDataSetChanged();
						// When the last coupon is claimed, the empty panel replaces the list.
						if (lingdata.size()==0){
							tv_null.setVisibility(View.VISIBLE);
							lv_list.setVisibility(View.GONE);
						}
					}else{
						// Any result other than "1" shows the server's msg text instead.
						ToaUtis.show(CouponCenterActivity.this,obj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToaUtis.show(CouponCenterActivity.this,"网络出现状况，请检查网络");
			}
		});
	}

	private void Listen(){
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				httpling(position);
			}
		});

		relLay_coupon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_chakan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(CouponCenterActivity.this,MyCouponActivity.class);
				startActivity(in);
			}
		});
	}

	/**
	 * @method 获取用户可领取优惠券
	 */
	private void getUserCoupon(){
		final HashMap<String,String> map = new HashMap<String,String>();
		map.put("userId",CacheUtils.getString(CouponCenterActivity.this,"user_id",""));
		map.put("prodId","0");
		AjaxParams params = new AjaxParams();
		params.put("userId",CacheUtils.getString(CouponCenterActivity.this,"user_id",""));
		params.put("prodId","0");
		params.put("sign", BaseMethod.sign(map));

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=CzCart&a=prodCoupon", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i("获取领券中心返回结果", (String) t);
				Gson gson = new Gson();
				HttpResult result1;

				try {
					result1 = gson.fromJson((String) t, HttpResult.class);
					String result2 = result1.getResult();
					Object result3 = result1.getData();
					// A null data field shows the empty panel whatever the result code is.
					if (result3 == null) {
						tv_null.setVisibility(View.VISIBLE);
						lv_list.setVisibility(View.GONE);
					} else {
						// When data is present but the result is not "1", neither view's
						// visibility changes, so the layout defaults stay.
						if (result2.equals("1")) {
							UserCouponBean result = gson.fromJson((String) t, UserCouponBean.class);

							if (result.data == null || result.data.size()==0) {
								tv_null.setVisibility(View.VISIBLE);
								lv_list.setVisibility(View.GONE);
							}
								else{
									tv_null.setVisibility(View.GONE);
									lv_list.setVisibility(View.VISIBLE);
								if (result.data != null) {
									lingdata = result.data;
									ucAdapter = new UserCouponAdapter(CouponCenterActivity.this,lingdata,"6");
									lv_list.setAdapter(ucAdapter);
								}
							}
						}
					}
				} catch (Exception e) {
					// Any parse or cast failure also falls back to the empty panel.
					e.printStackTrace();
					tv_null.setVisibility(View.VISIBLE);
					lv_list.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network failure only shows a toast and leaves the views as they were.
				ToaUtis.show(CouponCenterActivity.this,"网络出现状况，请检查网络");
			}
		});
	}
}
