/*
 * Lists the store categories of the cached user and refetches them on every onResume, so
 * categories added in AdddpCateActivity appear on return. Each response replaces catedata and gets
 * a new SetDpCateAdapter. An empty list shows Rel_null and hides Llay_you, and a non-empty one
 * does the reverse. Three separate controls all open AdddpCateActivity with the same flag extra,
 * and a back control finishes the activity.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.SetDpCateAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.DpCateBean;
import com.quasalin.app.utils.CacheUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class DpCateActivity extends BaseActivity{
	private RelativeLayout relLay_storeset_back,Rel_null;
	private Button btn_add,btn_add1;
	private LinearLayout Llay_you;
	private ListView lv_dp_cate;
	SetDpCateAdapter sdca;
	/**
	 * Replaced as a whole by each response rather than merged.
	 */
	private List<DpCateBean.DataBean> catedata;
	private TextView tv_add;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dp_cate);
		initview();
		Listen();
	}

	@Override
	public void onResume(){
		super.onResume();
		// onResume also runs right after onCreate on first launch, so the initial fetch happens
		// here rather than in onCreate.
		httpcate();
	}
	private void initview(){
		Rel_null = (RelativeLayout)findViewById(R.id.Rel_null);
		relLay_storeset_back = (RelativeLayout)findViewById(R.id.relLay_storeset_back);
		btn_add = (Button)findViewById(R.id.btn_add);
		btn_add1 = (Button)findViewById(R.id.btn_add1);
		Llay_you = (LinearLayout)findViewById(R.id.Llay_you);
		lv_dp_cate = (ListView)findViewById(R.id.lv_dp_cate);
		tv_add = (TextView)findViewById(R.id.tv_add);
	}

	private void httpcate(){
		// The signature covers userid only, matching the posted body without the sign field.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("userid", CacheUtils.getString(DpCateActivity.this,"user_id",""));
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(DpCateActivity.this,"user_id",""));
		params.put("sign", BaseMethod.sign(map));
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czdpcat&a=getCat", params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gson = new Gson();
				// The body is parsed with no result-code check, and nothing inside this callback
				// catches a parse error.
				DpCateBean dcb = gson.fromJson(t+"",DpCateBean.class);
				catedata = dcb.getData();
				// The size check needs getData() to return a list, not null.
				if (catedata.size()==0){
					Rel_null.setVisibility(View.VISIBLE);
					Llay_you.setVisibility(View.GONE);
				}else{
					Rel_null.setVisibility(View.GONE);
					Llay_you.setVisibility(View.VISIBLE);
					sdca = new SetDpCateAdapter(DpCateActivity.this,catedata);
					lv_dp_cate.setAdapter(sdca);
				}



			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failures are ignored, so the previous list and visibility stay on screen.
				super.onFailure(t, errorNo, strMsg);

			}
		});
	}
	private void Listen(){
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(DpCateActivity.this,AdddpCateActivity.class);
				// All three add controls send this same extra, so AdddpCateActivity cannot tell
				// which one was tapped.
				in.putExtra("flag","1");
				startActivity(in);
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(DpCateActivity.this,AdddpCateActivity.class);
				in.putExtra("flag","1");
				startActivity(in);
			}
		});
		btn_add1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(DpCateActivity.this,AdddpCateActivity.class);
				in.putExtra("flag","1");
				startActivity(in);
			}
		});
		relLay_storeset_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
