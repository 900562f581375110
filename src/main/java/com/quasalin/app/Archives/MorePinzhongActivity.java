/*
 * Lists the breeds under one pet kind and saves the tapped breed to the pet file. http fetches the
 * list for pid with a signature from BaseMethod.sign, and Listen wires the back row and the grid.
 * updata posts userid, breed and breed_cate, plus pet_id when it is known, then opens Collect1
 * with the returned pet_id and the same type. instance is set in onCreate so that a later step can
 * finish this screen.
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
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.adapter.PinzhongAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.PinBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多品种: the breeds under the kind picked on PinzhongActivity (extra pid, its name in name).
 * Tapping one saves it as the pet's breed_cate (with breed = pid) and goes on to the avatar and
 * nickname step, Collect1. The later steps close this screen through instance.
 */
public class MorePinzhongActivity extends BaseActivity {

	private RelativeLayout relLay_adver_back;
	private TextView tv_title;
	private GridView gv_pin;
	PinzhongAdapter pa;
	private List<PinBean.DataBean> data;
	private LoadingDialog dg;
	private String pid;
	private String type;
	/**
	 * Null or empty when the pet does not exist yet; the save reply supplies the id that is passed
	 * on.
	 */
	private String pet_id;
	/**
	 * Set in onCreate and never cleared here.
	 */
	public static MorePinzhongActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more_pinzhong);
		instance = this;
		initview();
		http();
		Listen();
	}

	private void initview() {
		pid = getIntent().getStringExtra("pid");
		type = getIntent().getStringExtra("type");
		pet_id = getIntent().getStringExtra("pet_id");
		String name = getIntent().getStringExtra("name");
		relLay_adver_back = (RelativeLayout) findViewById(R.id.relLay_adver_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		gv_pin = (GridView) findViewById(R.id.gv_pin);
		// A transparent selector hides the grid's default press highlight.
		gv_pin.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Without a name the title keeps its layout text.
		if (name != null && !name.equals("")) {
			tv_title.setText(name + "品种");
		}
	}

	private void http() {
		// The signature is computed over a map holding the same pid that is posted, without the
		// sign value itself.
		Map<String, String> hashhead = new HashMap<>();
		hashhead.put("pid", pid);
		AjaxParams params = new AjaxParams();
		params.put("pid", pid);
		params.put("sign", BaseMethod.sign(hashhead));

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Public&a=GetPetCate",
				params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.i("zml", "更多品种返回：" + t.toString());
						Gson g = new Gson();
						PinBean pb = g.fromJson(t.toString(), PinBean.class);
						// The tap handler reads data by position, which matches the adapter's
						// order because both use this same list.
						data = pb.getData();
						pa = new PinzhongAdapter(MorePinzhongActivity.this, data);
						gv_pin.setAdapter(pa);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						ToaUtis.show(MorePinzhongActivity.this, "网络出现状况，请检查网络");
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

		gv_pin.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dialog is created once and reused; it stays up until the save reply arrives.
				if (dg == null) {
					dg = new LoadingDialog(MorePinzhongActivity.this);
				}
				dg.show();
				updata(data.get(position).getCat_id());
			}
		});
	}

	/**
	 * 保存品种: breed is the kind, breed_cate the breed picked here.
	 */
	private void updata(String breed_cate) {
		// map and params must hold the same keys and values, since the signature is computed over
		// map while params is what gets posted. pet_id joins both only when it is known.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid",
				CacheUtils.getString(MorePinzhongActivity.this, "user_id", ""));
		map.put("breed", pid);
		map.put("breed_cate", breed_cate);
		if (pet_id != null && !pet_id.equals("")) {
			map.put("pet_id", pet_id);
		}
		AjaxParams params = new AjaxParams();
		params.put("userid",
				CacheUtils.getString(MorePinzhongActivity.this, "user_id", ""));
		params.put("breed", pid);
		params.put("breed_cate", breed_cate);
		if (pet_id != null && !pet_id.equals("")) {
			params.put("pet_id", pet_id);
		}
		params.put("sign", BaseMethod.sign(map));

		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=CzPetFile&a=SavePetFile", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.i("zml", "品种上传返回：" + t.toString());
						try {
							JSONObject obj = new JSONObject(t.toString());
							// Status "1" means saved. The returned pet_id replaces the field, so
							// any later tap on this screen posts it too.
							if (obj.getString("status").equals("1")) {
								pet_id = obj.getJSONObject("data").getString("pet_id");
								Intent in = new Intent(MorePinzhongActivity.this,
										Collect1.class);
								in.putExtra("pet_id", pet_id);
								in.putExtra("type", type);
								startActivity(in);
							} else {
								ToaUtis.show(MorePinzhongActivity.this,
										obj.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Dismissed after both outcomes, including a reply that is not JSON.
						dg.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dg.dismiss();
						ToaUtis.show(MorePinzhongActivity.this, "网络出现状况，请检查网络");
					}
				});
	}
}
