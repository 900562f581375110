/*
 * Edits the user's nickname and submits it to the server. The field starts with the cached
 * "nick_name" value. Save rejects input that is empty once all whitespace is removed, then shows a
 * loading dialog and posts the text. When the result is "1" and a data object is present, the
 * returned user_name replaces the cached nickname, result code 200 is set and the screen closes.
 * Other outcomes show the server message or a network toast, and both callbacks end by dismissing
 * the dialog.
 */
package com.quasalin.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quasalin.app.bean.UpdateInfoBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class UpdateInfoActivity extends BaseActivity {
	private RelativeLayout relLayBack;
	private EditText edtTxInfo;
	private Button btnSave;
	private LoadingDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_update_info);
		
		viewInit();
		
		assignView();
	}
	
	public void viewInit(){
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_udinfo_back);
		relLayBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				UpdateInfoActivity.this.finish();
			}
		});
		
		edtTxInfo = (EditText) findViewById(R.id.edtTxt_upinfo_nkname);
		btnSave = (Button) findViewById(R.id.btn_upinfo_save);
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Only this check uses the stripped text; updateInfo posts the field content
				// unchanged, so "  Bob " passes and is sent with its spaces.
				if(StringUtil(edtTxInfo.getText().toString()).length() == 0){
					CustomToast.showToast(UpdateInfoActivity.this, "请填写修改信息", 1000);
				}else{
					if (dialog == null) {
						dialog = new LoadingDialog(UpdateInfoActivity.this);
					}
					dialog.show();
					updateInfo();
				}
			}
		});
	}
	
	/**
	 * Removes every whitespace match from a non-empty string, so " a b\n" becomes "ab"; null and
	 * empty input are returned unchanged.
	 */
	public String StringUtil(String str){
		if (str!=null && !"".equals(str)) {  
	           Pattern p = Pattern.compile("\\s*|\t|\r|\n");  
	           Matcher m = p.matcher(str);  
	           return m.replaceAll("");  
	       }else {  
	           return str;  
	       }  	
	}
	
	public void assignView(){
		String nick_name = CacheUtils.getString(UpdateInfoActivity.this,
				"nick_name", "");
		if (nick_name != null) {
			edtTxInfo.setText(nick_name);
		}
	}
	
	public void updateInfo(){
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(UpdateInfoActivity.this, "user_id", ""));
		params.put("user_name", edtTxInfo.getText().toString());
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp http = new FinalHttp();
		http.post("http://api.example/index.php?m=Czreg&a=xgreg", params, new AjaxCallBack<Object>() {
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("更新资料返回结果", (String) t);
				// 解析服务端返回数据
				Gson gson =new Gson();
				try {
					// The body is parsed twice: first as HttpResult for result and msg, then, when
					// the result is "1", as UpdateInfoBean to reach data.user_name.
					HttpResult res = gson.fromJson((String)t, HttpResult.class);
					String result = res.getResult();
					String msg = res.getMsg();
					if(result.equals("1")){
						UpdateInfoBean bean = gson.fromJson((String)t, UpdateInfoBean.class);
						if (bean.data != null) {
							String nick_name = bean.data.user_name;//获取用户昵称
							CacheUtils.putString(UpdateInfoActivity.this, "nick_name", nick_name);
							// 设置返回值
							UpdateInfoActivity.this.setResult(200);
							UpdateInfoActivity.this.finish();
							CustomToast.showToast(UpdateInfoActivity.this,
									"修改成功", 1000);
						} else {
							CustomToast.showToast(UpdateInfoActivity.this, msg,
									1000);
						}
					} else {
						CustomToast.showToast(UpdateInfoActivity.this, msg,
								1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				
				
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				CustomToast.showToast(UpdateInfoActivity.this, "网络不可用", 1000);
			}
		});
	}
}
