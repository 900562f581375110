/*
 * Hub screen for managing a store's goods, with three entries. The plain-goods entry opens the
 * issue screen directly with flag 1. The pet-contract and pre-sale-contract entries first record
 * which one was tapped in the shared type field, then call ishuotidp; its success callback calls
 * httpisAgree, which reads type to pick the flag for the issue screen. Depending on the server's
 * result codes, the user gets a toast, the agreement screen, the issue screen, or a dialog leading
 * to the certification selection screen.
 */
package com.quasalin.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.czHuoti.Pre_sale_agreement;
import com.quasalin.app.utils.BaseDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MSGoodsManagerTypeActivity extends BaseActivity {
	private RelativeLayout rellayBack, llaySpgl, llayHtgl ,lLay_msbbhome_ysht;
	private TextView txt_msbbhome_title, tv_1, tv_2;
    /**
     * Set by the click handler just before ishuotidp runs: "1" for pet contracts, "2" for pre-sale
     * contracts. It is read later in the httpisAgree callback, so it must be assigned before the
     * request chain starts.
     */
    private String  type  = "";


    /**
     * Taken from the launching intent's "authselect" extra, so it is null if that extra is absent.
     * Popwindow passes it on unchanged as "rztype" to the certification screen.
     */
    private String rztype;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        rztype = getIntent().getStringExtra("authselect");//获取认证标识
		setContentView(R.layout.activity_msgoods_manager);
		viewInit();
	}

	public  void  viewInit(){
		rellayBack = (RelativeLayout) findViewById(R.id.relLay_msbbhome_back);
		txt_msbbhome_title = (TextView) findViewById(R.id.txt_msbbhome_title);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		llaySpgl = (RelativeLayout) findViewById(R.id.lLay_msbbhome_spgl);
		llayHtgl = (RelativeLayout) findViewById(R.id.lLay_msbbhome_htgl);
        lLay_msbbhome_ysht = (RelativeLayout) findViewById(R.id.lLay_msbbhome_ysht);

		rellayBack.setOnClickListener(new onclick());
		llaySpgl.setOnClickListener(new onclick());
		llayHtgl.setOnClickListener(new onclick());
        lLay_msbbhome_ysht.setOnClickListener(new onclick());


	}


	/**
	 * Asks the server whether the user has accepted the agreement. Result "3" opens the agreement
	 * screen. Any other result opens the issue screen with flag "3" for type "1" or flag "2" for
	 * type "2"; for any other type, no flag is added. A body that is not JSON or has no "result"
	 * key is only printed.
	 */
	private   void  httpisAgree(){
        AjaxParams ajaxParams=new AjaxParams();
        Map<String,String>map=new HashMap<String,String>();
        // The sign is computed over a map holding the same userid value that is sent as a
        // parameter.
        map.put("userid", CacheUtils.getString(this,"user_id",""));
        ajaxParams.put("userid", CacheUtils.getString(this,"user_id",""));
        ajaxParams.put("sign",BaseMethod.sign(map));
        FinalHttp  finalHttp=new FinalHttp();
        finalHttp.post("http://pet.petshop.example/index.php?m=CzaniMake&a=isAgree", ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.i("devlog","协议返回："+o.toString());
                try {
                    JSONObject  jsonObject=new JSONObject(o.toString());
                    // Example: the body {"result":"3"} sends the user to Pre_sale_agreement, while
                    // {"result":"1"} with type "2" opens MyStoreIssueActivity with flag "2".
                    if (jsonObject.getString("result").equals("3")){
                        //没有查到协议
                        Intent itActive = new Intent(MSGoodsManagerTypeActivity.this,
                                Pre_sale_agreement.class);
                        startActivity(itActive);
                    }else{
                        //已经点过同意协议了
                        Intent itActive = new Intent(MSGoodsManagerTypeActivity.this,
                                MyStoreIssueActivity.class);
                        if (type.equals("1")){
                            itActive.putExtra("flag","3");
                        }else if (type.equals("2")){
                            itActive.putExtra("flag","2");
                        }
                        startActivity(itActive);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToaUtis.show(MSGoodsManagerTypeActivity.this,"网络出现状况，请检查网络");
            }
        });

    }
    //验证是否填写过资料
    private  void ishuotidp(){
        // The cached user id is sent as shopid. Result "6" continues to httpisAgree, "5" shows a
        // toast saying the review is pending, and any other code shows the certification dialog.
        String  shopId =	CacheUtils.getString(this,"user_id","");
        AjaxParams ajaxParams=new AjaxParams();

        ajaxParams.put("shopid",shopId);
        ajaxParams.put("appid","2016");
        ajaxParams.put("appselect","cz2016");
        FinalHttp  finalHttp=new FinalHttp();
        finalHttp.post("http://pet.petshop.example/index.php?m=Czanimal&a=checkApprove", ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                Log.e("验证是否填写过资料返回结果",(String)o);
                Gson  gson=new Gson();
                HttpResult result2;
                try{
                    // If parsing throws, or resultCode is null so that equals throws, the catch
                    // below shows a data-error toast instead.
                    result2 = gson.fromJson((String)o, HttpResult.class);
                    String resultCode= result2.getResult();
                    if (resultCode.equals("6")){
                        //已通过认证，检查协议
                        httpisAgree();

                    }else{
                        if (resultCode.equals("5")){
                            //等待审核中状态
                            ToaUtis.show(MSGoodsManagerTypeActivity.this, "您的活体认证正在审核中，请耐心等待。");
                        }else {
                            MSGoodsManagerTypeActivity.this.Popwindow();

                        }
                    }
                }catch (Exception e ){
                    ToaUtis.show(MSGoodsManagerTypeActivity.this,"数据异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToaUtis.show(MSGoodsManagerTypeActivity.this,"网络出现状况，请检查网络");
            }
        });

    }
    /**
     * Tells the user the store has not passed live-animal certification. Confirming opens
     * MyStoreAuthSelectActivity with flag "1", is_xiu "1" and the stored rztype, then dismisses
     * the dialog; cancelling only dismisses it.
     */
    public void Popwindow() {
        View view = View.inflate(MSGoodsManagerTypeActivity.this,
                R.layout.dialog_mystore_bbgl, null);
        TextView tvYes = (TextView) view
                .findViewById(R.id.tv_dgms_bbgl_yes);
        TextView tvNo = (TextView) view
                .findViewById(R.id.tv_dgms_bbgl_no);
        TextView tvTitle = (TextView) view
                .findViewById(R.id.tv_dgms_bbgl_title);
        TextView yes = (TextView) view
                .findViewById(R.id.tv_dgms_bbgl_yes);
        yes.setText("去认证");

        // Declared final so both click listeners below can dismiss the same dialog.
        final Dialog builder = new BaseDialog(this);
        builder.setContentView(view);
        builder.show();
        tvTitle.setText("您的店铺还未通过活体资质认证，目前不能发布活体类别商品，是否前去认证");
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent itActh  = new Intent(MSGoodsManagerTypeActivity.this,MyStoreAuthSelectActivity.class);
                Bundle  bundle2    =  new Bundle();
                bundle2.putString("flag", "1");
                bundle2.putString("rztype", rztype);
                bundle2.putString("is_xiu", "1");
                Log.i("devlog5","!!!!!!!!!!!!!!!!!!!!!!!!"+rztype);
                itActh.putExtras(bundle2);
                startActivity(itActh);
                builder.dismiss();
            }

        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                builder.dismiss();
            }
        });

    }

	/**
	 * A new instance is attached to each of the four clickable views, and it dispatches on the
	 * view id.
	 */
	class onclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_msbbhome_back:
				MSGoodsManagerTypeActivity.this.finish();
				break;
                //普通商品管理
			case R.id.lLay_msbbhome_spgl:
				Intent  intent   = new Intent(MSGoodsManagerTypeActivity.this,MyStoreIssueActivity.class);
                intent.putExtra("flag","1");
				startActivity(intent);
				break;
                //宠物合同管理
            case R.id.lLay_msbbhome_htgl:
                // Must be set before ishuotidp, because the later httpisAgree callback reads it to
                // build the issue-screen intent.
                type = "1";
                ishuotidp();

				break;
                //预售合同
            case R.id.lLay_msbbhome_ysht:
                type = "2";
                ishuotidp();

                break;
			default:
				break;
			}
		}
		
	}
	

}
