/*
 * Runs the company store application screen. On start it reads the store type from the intent and
 * asks the server for any application already saved, then fills the name field and shows "已设置" on
 * each section it finds filled. Tapping a section opens a sub-screen with the current values and a
 * request code (100 address, 200 business licence, 300 legal representative, 400 company name),
 * and onActivityResult writes the returned values back into the shared fields. The submit button
 * checks that all four labels are filled, then posts every field and moves to the next screen on
 * success.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.RENQIBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业门店申请
 * 
 */
public class OpendpQIActivity extends BaseActivity{
	/**
	 * Set in onCreate; onDestroy clears it only while it still points at this activity, so an
	 * older instance being destroyed cannot null out a newer one.
	 */
	public static OpendpQIActivity instance=null;
	
	private RelativeLayout relLay_store_back,Rel_YY_zhizhao,Rel_faren_info,Rel_address,Rel_qymc;
	private TextView tv_address,tv_yyzz,tv_faren,tv_qymc;
	private Button btn_pinfo_next;
	
	/**
	 * These fields start empty and are filled first from the server reply and then from sub-screen
	 * results; updateInfo sends whatever they hold at submit time.
	 */
	private String qymc="";
	private String address="";
	private String suozaidi="";
	private String zhucehao="";
	private String onePic="";
	private String fare_name="";
	private String fare_tel="";
	private String fare_email="";
	private String fare_zfb="";
	private String frontPic="";
	private String versoPic="";
	/**
	 * First image prefix from the server reply, passed on to the licence and legal-representative
	 * screens.
	 */
	private String ip="";
	
	/**
	 * Store type from the launching intent, forwarded unchanged to the next screen after a
	 * successful submit.
	 */
	private String tag;
	/**
	 * Created on the first valid submit and reused for later ones.
	 */
	private LoadingDialog dg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_open_dp_qi);
		instance=this;
		
		// Views must be looked up before getParam, because the reply from verifyApply writes into
		// them.
		initview();
		getParam();
		Listen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(instance==this){
			instance=null;
		}
	}

	//获取数据
	private void getParam() {
		tag=getIntent().getStringExtra("store_type");
		
		Log.i("zml", " tag: "+tag);
		verifyApply();
	}

	private void initview() {
		relLay_store_back = (RelativeLayout) findViewById(R.id.relLay_store_back);
		Rel_YY_zhizhao = (RelativeLayout) findViewById(R.id.Rel_YY_zhizhao);
		Rel_faren_info = (RelativeLayout) findViewById(R.id.Rel_faren_info);
		Rel_address = (RelativeLayout) findViewById(R.id.Rel_address);
		Rel_qymc = (RelativeLayout) findViewById(R.id.Rel_qymc);
				
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_yyzz = (TextView) findViewById(R.id.tv_yyzz);
		tv_faren = (TextView) findViewById(R.id.tv_faren);
		tv_qymc = (TextView) findViewById(R.id.tv_qymc);
		btn_pinfo_next = (Button) findViewById(R.id.btn_pinfo_next);
	}

	//进入验证申请
	private void verifyApply(){
		AjaxParams params = new AjaxParams();
		// The cached user id defaults to an empty string when none is stored, and is sent as is.
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect","cz2016");
		
		FinalHttp fh = new FinalHttp();
		fh.post("http://pet.example/index.php?m=Czsjrz&a=sjyz",params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("验证申请返回结果",(String) t);
				try {
					JSONObject jo=new JSONObject(t.toString());
					String result=jo.getString("result");
					// Any result other than "1" leaves every field and label as it was, so the
					// screen behaves like a new application.
					if(result.equals("1")){
						Gson g=new Gson();
						RENQIBean renb=g.fromJson(t.toString(), RENQIBean.class);
						// Takes element 0 of the image prefix list, so the reply must carry at
						// least one prefix.
						ip=renb.getData().getImgprefix().get(0);
						
						qymc=renb.getData().getRz_qymc();
						if(!qymc.equals("")){
							tv_qymc.setText(qymc);
						}
						
						suozaidi=renb.getData().getRz_yyzzadds();
						zhucehao=renb.getData().getRz_yyzzhm();
						onePic=renb.getData().getRz_yyzz();
						// The licence label is marked only when address, registration number and
						// picture are all non-empty; if one is missing, the submit check still
						// asks for the licence.
						if(!suozaidi.equals("")&&!zhucehao.equals("")&&!onePic.equals("")){
							tv_yyzz.setText("已设置");
						}
						
						
						fare_name=renb.getData().getRz_xm();
						
						fare_tel=renb.getData().getRz_tel();
						fare_email=renb.getData().getRz_email();
						fare_zfb=renb.getData().getRz_zfb();
						frontPic=renb.getData().getRz_sfzzm();
						versoPic=renb.getData().getRz_sfzfm();
						// Only the representative's name decides the label; phone, email, account
						// and ID photos may still be empty.
						if(!fare_name.equals("")){
							tv_faren.setText("已设置");
						}
					
						address=renb.getData().getRz_adds();
						if(!address.equals("")){
							tv_address.setText("已设置");
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(OpendpQIActivity.this, "网络出现状况，请检查网络", 1000);
			}
		});
	}
	
	
	
	private void Listen() {
		
		//申请企业名称
		Rel_qymc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in_mc=new Intent(OpendpQIActivity.this, QIYEmcActivity.class);
				in_mc.putExtra("qymc", qymc);
				startActivityForResult(in_mc, 400);
			}
		});
		
		//提交资料
		btn_pinfo_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the displayed labels, not the fields, in a fixed order: name, licence,
				// representative, address. Only the first missing one is reported.
				if(tv_qymc.getText().equals("")){
					ToaUtis.show(OpendpQIActivity.this, "请您完善企业名称");
				}else if(tv_yyzz.getText().equals("")){
					ToaUtis.show(OpendpQIActivity.this, "请您完善营业执照");
				}else if(tv_faren.getText().equals("")){
					ToaUtis.show(OpendpQIActivity.this, "请您完善法人信息");
				}else if(tv_address.getText().equals("")){
					ToaUtis.show(OpendpQIActivity.this, "请您完善常用地址");
				}else{
					if(dg == null){
						dg=new LoadingDialog(OpendpQIActivity.this);
					}
					dg.show();
					updateInfo();
				}
			}
		});
		
		//常用地址
		Rel_address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in_add=new Intent(OpendpQIActivity.this, GerenAddressActivity.class);
				in_add.putExtra("address", address);
				// The request code chosen here picks the branch in onActivityResult that stores
				// the returned data.
				startActivityForResult(in_add, 100);
			}
		});
		
		//法人信息
		Rel_faren_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in_frxx=new Intent(OpendpQIActivity.this, QIYEfrxxActivity.class);
				in_frxx.putExtra("fare_name", fare_name);
				in_frxx.putExtra("fare_tel", fare_tel);
				in_frxx.putExtra("fare_email", fare_email);
				in_frxx.putExtra("fare_zfb", fare_zfb);
				in_frxx.putExtra("frontPic", frontPic);
				in_frxx.putExtra("versoPic", versoPic);
				in_frxx.putExtra("ip", ip);
				startActivityForResult(in_frxx, 300);
			}
		});
		
		//营业执照
		Rel_YY_zhizhao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in_ying=new Intent(OpendpQIActivity.this, QIYEyyzzActivity.class);
				in_ying.putExtra("suozaidi", suozaidi);
				in_ying.putExtra("zhucehao", zhucehao);
				in_ying.putExtra("onePic", onePic);
				in_ying.putExtra("ip", ip);
				startActivityForResult(in_ying, 200);
			}
		});
		
		//返回
		relLay_store_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	//提交企业开店资料信息
	public void updateInfo(){
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect","cz2016");
		
		params.put("rz_qymc", qymc);
		params.put("rz_yyzzhm", zhucehao);
		
		params.put("rz_yyzzadds", suozaidi);
		params.put("rz_adds", address);
		// The three certificate fields are always sent empty; this screen does not collect them.
		params.put("rz_zzjgdmzh", "");
		
		params.put("rz_yyzz", onePic);
		params.put("rz_zzjgdmz", "");
		
		params.put("rz_swdjz", "");
		
		params.put("rz_xm", fare_name);
		// ID photo fields are added only when set, so an empty or null value is left out of the
		// request instead of being sent blank.
		if(frontPic!=null&&!frontPic.equals("")){
			params.put("rz_sfzzm", frontPic);
		}
		if(versoPic!=null&&!versoPic.equals("")){
			params.put("rz_sfzfm", versoPic);
		}
		params.put("rz_tel", fare_tel);
		params.put("rz_email", fare_email);
		params.put("rz_zfb", fare_zfb);
		
		FinalHttp fh = new FinalHttp();
		fh.post("https://pet.example/index.php?m=Czsjrz&a=sjrz",params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("上传资料返回结果",(String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					// A result of "1" opens the info screen with type "2". This activity stays
					// open. Any other result shows the server's message.
					if(res.getResult().equals("1")){
						
						Intent intent = new Intent(OpendpQIActivity.this, OpendpinfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("type", "2");
						bundle.putString("store_type", tag);
						intent.putExtras(bundle);
						startActivity(intent);
					}else{
						ToaUtis.show(OpendpQIActivity.this, res.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToaUtis.show(OpendpQIActivity.this, "提交失败，请稍后重试");
				}
				
				// Runs after both the success and error branches, so the dialog closes whatever
				// the reply holds.
				if(dg != null){
					dg.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if(dg != null){
					dg.dismiss();
				}
				
				CustomToast.showToast(OpendpQIActivity.this, "网络出现状况，请检查网络", 1000);
			}
		});
	}
	
	
	
	
	
	//返回数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked. Any returned intent is taken as new data, and an extra it
		// lacks overwrites the field with null.
		if(data!=null){
			if(requestCode==100){
				address=data.getStringExtra("address");
				tv_address.setText("已设置");
			}else if(requestCode==200){
				onePic=data.getStringExtra("onePic");
				suozaidi=data.getStringExtra("suozaidi");
				zhucehao=data.getStringExtra("zhucehao");
				
				tv_yyzz.setText("已设置");
			}else if(requestCode==300){
				fare_name=data.getStringExtra("fare_name");
				fare_tel=data.getStringExtra("fare_tel");
				fare_email=data.getStringExtra("fare_email");
				fare_zfb=data.getStringExtra("fare_zfb");
				frontPic=data.getStringExtra("frontPic");
				versoPic=data.getStringExtra("versoPic");
				
				tv_faren.setText("已设置");
			}else if(requestCode==400){
				qymc=data.getStringExtra("qymc");
				
				// Unlike the other sections, the name label shows the name itself, so the submit
				// check passes only if the returned name is non-empty.
				tv_qymc.setText(qymc);
			}
		}
	}
	

}
