/*
 * Shows the full brand list for the pet's kind as a checkable grid, pre-checking the ids from the
 * comma-separated "brand" extra. Tapping a cell flips its check flag. The finish button joins the
 * checked ids and names into sb and sb1, then either returns them directly or, outside "cwda"
 * mode, posts the ids to the pet file through updata. After a successful save, the earlier setup
 * screens are closed through their static instance fields.
 */
package com.quasalin.app.Archives;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.adapter.ZlAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.ZhuliangBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多主粮: every food brand of the pet's kind (ZhuliangActivity shows the usual ones), with the
 * brands passed in "brand" checked. In "cwda" mode the picked ids and names go back with result
 * code 100 (extras brand, brandname); otherwise they are saved for pet_id and the new-pet flow
 * closes, as ZhuliangActivity does.
 */
public class MorezhuliangActivity extends BaseActivity {

	private Button btn_next;
	private GridView gv_pin;
	private RelativeLayout relLay_adver_back;
	private LoadingDialog dg;
	List<ZhuliangBean.DataBean> data;
	ZlAdapter za;
	private String pet_id;
	private String is_cwda;
	/**
	 * A type of "111" selects pbtype 1 for the brand query; any other value, including null,
	 * selects 2.
	 */
	private String type;
	/**
	 * Comma-separated brand ids; null or empty leaves every brand unchecked.
	 */
	private String brand = "";
	/**
	 * Both are rebuilt on each finish tap: sb holds the ids joined by "," and sb1 the names joined
	 * by "、". updata and its reply read both, so they must be built first.
	 */
	StringBuilder sb;
	StringBuilder sb1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_morezhuliang);
		initview();
		http();
		Listen();
	}

	private void initview() {
		pet_id = getIntent().getStringExtra("pet_id");
		is_cwda = getIntent().getStringExtra("is_cwda");
		type = getIntent().getStringExtra("type");
		brand = getIntent().getStringExtra("brand");
		btn_next = (Button) findViewById(R.id.btn_next);
		gv_pin = (GridView) findViewById(R.id.gv_pin);
		relLay_adver_back = (RelativeLayout) findViewById(R.id.relLay_adver_back);
		// A ColorDrawable with color 0 is fully transparent, which hides the grid's press
		// highlight.
		gv_pin.setSelector(new ColorDrawable(0));
	}

	/**
	 * 全部品牌: more "1" asks for the whole list of the kind.
	 */
	private void http() {
		// map mirrors params without sign, and BaseMethod.sign is computed over it, so a key added
		// to one must also go in the other.
		HashMap<String, String> map = new HashMap<>();
		if ("111".equals(type)) {
			map.put("pbtype", "1");
		} else {
			map.put("pbtype", "2");
		}
		map.put("more", "1");
		map.put("userid", CacheUtils.getString(this, "user_id", ""));
		AjaxParams params = new AjaxParams();
		if ("111".equals(type)) {
			params.put("pbtype", "1");
		} else {
			params.put("pbtype", "2");
		}
		params.put("more", "1");
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("sign", BaseMethod.sign(map));
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=CzPetFile&a=GetBrandList", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "更多主粮返回：" + o.toString());
				Gson g = new Gson();
				ZhuliangBean zb = g.fromJson(o.toString(), ZhuliangBean.class);
				data = zb.getData();
				if (brand != null && !brand.equals("")) {
					// A brand is checked when its pb_id exactly matches any listed id; listed ids
					// with no matching brand are ignored. With brand "4,9", only the items with
					// ids 4 and 9 start checked.
					String[] bd = brand.split(",");
					for (int i = 0; i < data.size(); i++) {
						for (int j = 0; j < bd.length; j++) {
							if (data.get(i).getPb_id().equals(bd[j])) {
								data.get(i).setIs_check(true);
							}
						}
					}
				}
				za = new ZlAdapter(MorezhuliangActivity.this, data);
				gv_pin.setAdapter(za);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToaUtis.show(MorezhuliangActivity.this, "网络出现状况，请检查网络");
			}
		});
	}

	/**
	 * 上传保存品牌
	 */
	private void updata() {
		// As in http, the signed map must carry the same userid, pet_id and brand that are posted.
		HashMap<String, String> map = new HashMap<>();
		map.put("userid", CacheUtils.getString(this, "user_id", ""));
		map.put("pet_id", pet_id);
		map.put("brand", sb.toString());

		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("pet_id", pet_id);
		params.put("brand", sb.toString());
		params.put("sign", BaseMethod.sign(map));
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=CzPetFile&a=SavePetFile", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				Log.i("zml", "上传品牌返回：" + o.toString());
				try {
					JSONObject job = new JSONObject(o.toString());
					// On status "1" the same extras as the cwda path are returned with code 100,
					// then this screen and the earlier setup screens close; Collect1 is finished
					// only when its instance is set.
					if (job.getString("status").equals("1")) {
						Intent intent = new Intent();
						intent.putExtra("brand", sb.toString());
						intent.putExtra("brandname", sb1.toString());
						setResult(100, intent);
						finish();
						SexBirthdayActivity.instance.finish();
						if (Collect1.instance != null) {
							Collect1.instance.finish();
						}
						PinzhongActivity.instance.finish();
						MorePinzhongActivity.instance.finish();
					} else {
						ToaUtis.show(MorezhuliangActivity.this, job.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Dismissed after both outcomes, including a reply that is not JSON.
				dg.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dg.dismiss();
				ToaUtis.show(MorezhuliangActivity.this, "网络出现状况，请检查网络");
			}
		});
	}

	private void Listen() {
		relLay_adver_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		//完成
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked ids 4 and 9 named A and B give "4,9" and "A、B", as on ZhuliangActivity.
				if (data == null) {
					return;
				}
				sb = new StringBuilder();
				sb1 = new StringBuilder();
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).is_check()) {
						// A separator goes before every item except the first, so neither string
						// has a leading or trailing separator. With nothing checked, both strings
						// are empty.
						if (sb.length() > 0) {
							sb.append(",");
							sb1.append("、");
						}
						sb.append(data.get(i).getPb_id());
						sb1.append(data.get(i).getPb_name());
					}
				}
				// In cwda mode nothing is saved here; the caller receives the selection and stores
				// it itself.
				if (is_cwda != null && is_cwda.equals("cwda")) {
					Intent intent = new Intent();
					intent.putExtra("brand", sb.toString());
					intent.putExtra("brandname", sb1.toString());
					setResult(100, intent);
					finish();
				} else {
					if (dg == null) {
						dg = new LoadingDialog(MorezhuliangActivity.this);
					}
					dg.show();
					updata();
				}
			}
		});
		//选中不选中
		gv_pin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Flips the flag that the finish tap reads, then redraws the grid to show the
				// change.
				data.get(i).setIs_check(!data.get(i).is_check());
				za.notifyDataSetChanged();
			}
		});
	}
}
