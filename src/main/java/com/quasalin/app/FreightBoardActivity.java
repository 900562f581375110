/*
 * Lists freight templates fetched from the server and lets the user pick one or enter a custom
 * price. onCreate reads the intent, wires the views, shows a loading dialog and then calls
 * getYfmb, whose callbacks fill mbData and dismiss that dialog. When is_yuyue is "1", the
 * custom-price entry is hidden and custom-fee templates are filtered out; if none remain, a
 * full-screen YunfmbDialog is shown instead. A chosen price goes back to the caller with result
 * code 1 under "yikoujia", and the cached "yikoujia" flag is set to "1".
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.MyStoreYfmbAdapter;
import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.bean.MyStoreYfmbBean;
import com.quasalin.app.utils.AddDg;
import com.quasalin.app.utils.AddDialog;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.utils.YunfmbDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 运费模板选择界面
 */
public class FreightBoardActivity extends BaseActivity {
	private TextView txt_zid;
	private RelativeLayout relLayBack;
	private ListView lvYfmb;
	private MyStoreYfmbAdapter yfmbAdapter;
	private List<MyStoreYfmbBean.GetMyStoreYfmb> mbData;
	/**
	 * Set to the newest activity in onCreate; nothing in this class clears it.
	 */
	public static FreightBoardActivity instance = null;
	private LoadingDialog dialog;
	private Context context;
	AddDg adg;
	private String is_yuyue;
	YunfmbDialog dg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_freight_board);
		context = this;
		instance = this;
		viewInit();
		if(dialog == null){
			dialog = new LoadingDialog(context);
		}
		adg = new AddDg();
		// Shown before the request starts; both the success and the failure callback dismiss it.
		dialog.show();
		getYfmb();
	}

	/**
	 * view初始化
	 */
	public void viewInit(){
		mbData = new ArrayList<>();
		// Callers must supply this extra, because equals is called on it here and in the response
		// handler.
		is_yuyue = getIntent().getStringExtra("is_yuyue");
		lvYfmb = (ListView) findViewById(R.id.lv_mystore_yfmb_content);
		txt_zid = (TextView) findViewById(R.id.txt_zid);
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_mystore_yfmb_back);
		if(is_yuyue.equals("1")){
			txt_zid.setVisibility(View.GONE);
		}
		relLayBack.setOnClickListener(new onclick());
		txt_zid.setOnClickListener(new onclick());
		lvYfmb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {



				// iszdy "1" marks a custom-fee template, which is returned as a price rather than
				// opened for editing.
				if(mbData.get(position).iszdy.equals("1")){
					CacheUtils.putString(context, "yikoujia", "1");
					Intent in_price = new Intent();

					// The price is cut out of the template name: "自定义运费12元" splits into "" and
					// "12元", and "12元" splits on "元" to give "12".
					in_price.putExtra("yikoujia", mbData.get(position).name.split("自定义运费")[1].split("元")[0]);

					setResult(1,in_price);
					// Only a template picked from the list caches its id under "yfid"; a price
					// typed into the dialog does not.
					CacheUtils.putString(context,"yfid", mbData.get(position).id);
					finish();
				}else{
					// Other templates open the edit screen with their name and id, and this screen
					// stays open underneath.
					String id = mbData.get(position).id;
					String name = mbData.get(position).name;
					Intent intent = new Intent(context,MyStoreAddYfmbActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("name", name);
					bundle.putString("id", id);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}

			}
		});
	}

	public void getYfmb(){
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		new FinalHttp().post("https://api.petshop.example/index.php?m=Czdpfb&a=getyfmb",params
				, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("运费模板返回结果",(String)t);
						Gson gson = new Gson();
						try{
							HttpResult res = gson.fromJson((String)t,HttpResult.class);
							// Any result other than "1" leaves the list empty and only dismisses
							// the loading dialog.
							if(res.getResult().equals("1")){
								MyStoreYfmbBean bean = gson.fromJson((String)t,MyStoreYfmbBean.class);
								if(bean.data != null){
									if(is_yuyue.equals("1")){
										// Reservation mode keeps only templates whose iszdy is not
										// "1".
										for(int i =0 ;i<bean.data.size();i++){
											if(!bean.data.get(i).iszdy.equals("1")){
												mbData.add(bean.data.get(i));
											}

										}
										Log.i("FreightBoard"," size:"+mbData.size());
										yfmbAdapter = new MyStoreYfmbAdapter(FreightBoardActivity.this, mbData);
										lvYfmb.setAdapter(yfmbAdapter);
									}else{
										// The list now points at the parsed response list, so the
										// click handler reads that same list.
										mbData = bean.data;
										yfmbAdapter = new MyStoreYfmbAdapter(FreightBoardActivity.this, mbData);
										lvYfmb.setAdapter(yfmbAdapter);
									}

									// The dialog appears only in reservation mode when filtering
									// left no template.
									if(is_yuyue.equals("1")&& mbData.size()==0){

										dg = new YunfmbDialog(FreightBoardActivity.this);
										dg.setYesOnclickListener(new YunfmbDialog.onYesOnclickListener() {
											@Override
											public void onYesClick() {
												dg.dismiss();
											}
										});
										dg.show();
										// Sized after show() so that the new width and height
										// apply to a window that already exists.
										WindowManager m = getWindowManager();
										Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
										WindowManager.LayoutParams p = dg.getWindow().getAttributes(); // 获取对话框当前的参数值
										p.height = d.getHeight(); // 高度设置为屏幕
										p.width = d.getWidth(); // 宽度设置为屏幕
										dg.getWindow().setAttributes(p);

										dg.setOnCanceled(new YunfmbDialog.onCance() {
											@Override
											public void onCanceled() {
												dg.dismiss();
											}
										});
									}
								}
							}
						}catch (Exception e){
							// Any exception thrown while parsing or filtering, including a failed
							// cast of the response, ends up here as a toast.
							e.printStackTrace();
							CustomToast.showToast(context,"运费模板数据异常，请稍后重试",1500);
						}
						// Reached on every success path, so the loading dialog never stays open
						// after a response.
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(context,"网络出现状况，请检查网络",1500);
					}
				});

	}

	/**
	 * A new instance is made for each view, and onClick tells the two views apart by their ids.
	 */
	class onclick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.relLay_mystore_yfmb_back:
					finish();
					break;
				case R.id.txt_zid:
					adg.showNormalDialog("自定义运费","请您输入价格",FreightBoardActivity.this, new AddDialog.onYesOnclickListener() {
						@Override
						public void onYesClick(String name) {
							// Input that BaseMethod.StringUtil turns into an empty string keeps
							// the dialog open and shows a toast.
							if(BaseMethod.StringUtil(name).length()==0){
								CustomToast.showToast(context,"请您输入价格", 1000);
							}else{
								Intent in_price = new Intent();
								in_price.putExtra("yikoujia", name);
								// Uses the same result code and key as a custom template picked
								// from the list, so the caller handles both alike.
								setResult(1,in_price);
								CacheUtils.putString(context, "yikoujia", "1");
								finish();
								adg.hide();
							}
						}
					}, new AddDialog.onNoOnclickListener() {
						@Override
						public void onNoClick() {
							adg.hide();
						}
					});
					break;
			}
		}
	}

}
