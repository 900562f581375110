/*
 * Loads a flat list of categories from the server (pid 0) into a grid and lets the user pick one
 * to continue a pet-profile flow. What a tap does depends on the launching Intent's "is_cwda"
 * extra. When it is non-empty, the tap opens MyStoreClfyActivity with the chosen category and
 * closes this screen. Otherwise the tap posts the category to SavePetFile, keeps the returned
 * pet_id and opens MorePinzhongActivity. The field data is shared by the adapter and every click
 * handler, so grid positions index straight into it. The static instance field lets
 * SexBirthdayActivity close this screen later.
 */
package com.quasalin.app.Archives;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.MyStoreClfyActivity;
import com.quasalin.app.R;
import com.quasalin.app.adapter.PinzhongAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.PinBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品种
 */
public class PinzhongActivity extends BaseActivity {

	private Button btn_next;
	PinzhongAdapter pa;
	private RelativeLayout relLay_adver_back;
	private LoadingDialog dg;
	private String is_cwda;
	private TextView tv_guangguang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pinzhong);
		// Set first so that a later screen can reach this activity through the static field and
		// finish it.
		instance = this;
		// initview must run before Listen, because Listen attaches listeners to the views that
		// initview looks up.
		initview();
		http();
		Listen();
	}
	private List<PinBean.DataBean> data;

	/**
	 * Signs a map holding the same fields as the posted params, minus sign itself, then parses the
	 * reply with Gson into PinBean.
	 */
	private void http() {
		Map<String, String> hashhead = new HashMap<>();
		hashhead.put("pid", "0");
		AjaxParams params = new AjaxParams();
		params.put("pid", "0");
		params.put("sign", BaseMethod.sign(hashhead));

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Public&a=GetPetCate",
				params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.i("zml", "品种返回：" + t.toString());
						Gson g = new Gson();
						PinBean pb = g.fromJson(t.toString(), PinBean.class);
						// Replaces the shared list; the item click handler and btn_next read
						// data.get(position), so it must be the same list the adapter shows.
						data = pb.getData();
						pa = new PinzhongAdapter(PinzhongActivity.this, data);
						gv_pin.setAdapter(pa);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	private GridView gv_pin;

	private void initview() {
		// Any non-empty value switches to the mode with tv_guangguang hidden and the back button
		// shown; null or "" keeps the default layout.
		is_cwda = getIntent().getStringExtra("is_cwda");
		btn_next = (Button) findViewById(R.id.btn_next);
		gv_pin = (GridView) findViewById(R.id.gv_pin);
		gv_pin.setSelector(new ColorDrawable(Color.TRANSPARENT));
		tv_guangguang = (TextView) findViewById(R.id.tv_guangguang);
		relLay_adver_back = (RelativeLayout) findViewById(R.id.relLay_adver_back);
		if(is_cwda!=null && !is_cwda.equals("")){
			tv_guangguang.setVisibility(View.GONE);
			relLay_adver_back.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posts userid and pet_id to editPetStatus. pet_id stays "" until an updata call has
	 * succeeded, so an earlier tap sends it empty.
	 */
	private void httpguang() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", CacheUtils.getString(PinzhongActivity.this,
				"user_id", ""));
		map.put("pet_id", pet_id);
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(PinzhongActivity.this,
				"user_id", ""));
		params.put("pet_id", pet_id);
		params.put("sign", BaseMethod.sign(map));

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=CzPetFile&a=editPetStatus",
				params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.i("zml", "先逛逛返回：" + t.toString());
						JSONObject obj;
						try {
							obj = new JSONObject(t.toString());
							// status is compared as the string "1"; a missing key throws
							// JSONException, which is only printed, and the screen stays open.
							if (obj.getString("status").equals("1")) {
								finish();
							} else {
								ToaUtis.show(PinzhongActivity.this,
										obj.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	private void Listen() {
		relLay_adver_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		tv_guangguang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				httpguang();
			}
		});

		gv_pin.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same non-empty check as initview, so the tap's behaviour always matches the
				// layout mode chosen there.
				if(is_cwda!=null && !is_cwda.equals("")){
					Intent intent_er = new Intent(PinzhongActivity.this,
							MyStoreClfyActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("grade", "3");
					bundle.putString("did", "5");// 宠物的商城标示5
					bundle.putString("xid", data.get(position).getCat_id());
					bundle.putString("ids", data.get(position).getCat_id());
					bundle.putString("catName", "活体" + "-"
							+ data.get(position).getCat_name());
					bundle.putString("flag", "2");
					intent_er.putExtras(bundle);
					startActivity(intent_er);
					finish();
				}else{
					// Created lazily and reused; updata's callbacks dismiss it on both success and
					// failure.
					if (dg == null) {
						dg = new LoadingDialog(PinzhongActivity.this);
					}
					dg.show();
					updata(data.get(position).getCat_id(), data.get(position).getCat_name());
				}
			}
		});

		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset on every press, so the toast appears only when no item has is_check set.
				// Each checked item starts its own MorePinzhongActivity and analytics event.
				flag = true;
				for (int i = 0; data != null && i < data.size(); i++) {
					if (data.get(i).is_check()) {
						flag = false;
						Intent in = new Intent(PinzhongActivity.this,
								MorePinzhongActivity.class);
						in.putExtra("pid", data.get(i).getCat_id());
						in.putExtra("type", data.get(i).getCat_id());
						startActivity(in);
						MobclickAgent.onEvent(PinzhongActivity.this,
								"register_next1_id", "Channel");
					}
				}
				if (flag) {
					ToaUtis.show(PinzhongActivity.this, "请添加品种");
				}

			}
		});
	}

	/**
	 * pet_id is added only once it is known. For example, the first tap sends userid and breed
	 * only. If the reply carries pet_id "42", it is stored, and the next tap sends pet_id=42 as
	 * well. The signed map and the params are built with the same condition so that they stay
	 * equal.
	 */
	private void updata(final String pid, final String name) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid",
				CacheUtils.getString(PinzhongActivity.this, "user_id", ""));
		map.put("breed", pid);
		if (!pet_id.equals("")) {
			map.put("pet_id", pet_id);
		}
		AjaxParams params = new AjaxParams();
		params.put("userid",
				CacheUtils.getString(PinzhongActivity.this, "user_id", ""));
		params.put("breed", pid);
		if (!pet_id.equals("")) {
			params.put("pet_id", pet_id);
		}
		params.put("sign", BaseMethod.sign(map));

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=CzPetFile&a=SavePetFile", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.i("zml", "上传返回：" + t.toString());
						JSONObject obj;
						try {
							obj = new JSONObject(t.toString());
							if (obj.getString("status").equals("1")) {
								// This local JSONObject shadows the field data only inside this
								// block.
								JSONObject data = obj.getJSONObject("data");
								pet_id = data.getString("pet_id");
								Intent in = new Intent(PinzhongActivity.this,
										MorePinzhongActivity.class);
								in.putExtra("pid", pid);
								in.putExtra("type", pid);
								in.putExtra("name", name);
								in.putExtra("pet_id", data.getString("pet_id"));
								startActivity(in);
							} else {
								ToaUtis.show(PinzhongActivity.this,
										obj.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs whatever the status was, and after a caught JSONException too, so
						// the loading dialog never stays up after a reply.
						dg.dismiss();

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Log.i("zml", "shibai");
						dg.dismiss();
					}
				});
	}

	private boolean flag = true;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode  == 300){
			if (data != null && is_cwda!=null && !is_cwda.equals("")) {
			}
		}
	}

	/**
	 * Starts as "" rather than null, so the equals checks in updata are safe on the first save.
	 */
	private String pet_id = "";
	private String type = "1";
	public static PinzhongActivity instance = null;
}
