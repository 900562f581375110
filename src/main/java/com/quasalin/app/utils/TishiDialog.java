/*
 * A dialog with a yes button, a no image and an editable text area. On creation it posts a signed
 * request and, when the JSON reply has result "1", fills the text area with data.app_con. The yes
 * and no views forward clicks to caller-supplied listeners, and a tap on the background layout
 * calls the onCance callback. The click handlers read the listener fields only at click time, so
 * setters take effect whenever they run before the tap.
 */
package com.quasalin.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quasalin.app.R;
import com.quasalin.app.base.BaseMethod;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的提示用户的dialog
 * 
 */
public class TishiDialog extends Dialog {
	private Button yes;// 肯定按钮
	private ImageView no;// 否定按钮
	private String titleStr;// 从外界设置的title文本
	private onYesOnclickListener yesOnclickListener;// 肯定按钮被点击了的监听器
	private onNoOnclickListener noOnclickListener;// 否定按钮被点击了的监听器
	private EditText tv_content;//内容
	private RelativeLayout rlBeijing;
	private onCance onCanceled;

	/**
	 * 设置点击背景时的取消监听
	 *
	 */
	public void setOnCanceled(onCance onCanceled) {
		this.onCanceled = onCanceled;
	}

	/**
	 * 设置取消按钮的监听
	 *
	 */
	public void setNoOnclickListener(onNoOnclickListener onNoOnclickListener) {
		this.noOnclickListener = onNoOnclickListener;
	}

	/**
	 * 设置确定按钮的监听
	 * 
	 */
	public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
		this.yesOnclickListener = yesOnclickListener;
	}

	public TishiDialog(Context context) {
		// All dialogs of this class use the app's MyDialog style.
		super(context, R.style.MyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_gengxin);
		// initView must run first: the request callback started by initData writes into
		// tv_content, and initEvent attaches listeners to yes and no.
		this.setCanceledOnTouchOutside(true);
		// 初始化界面控件
		initView();
		// 初始化界面数据
		initData();
		// 初始化界面控件的事件
		initEvent();
	}
    private void loadUpdateContent(){
		// The map and the posted params carry the same entry. The map only feeds BaseMethod.sign,
		// while params is what is sent, so any added field must go into both for the signature to
		// cover it.
		Map<String, String> map = new HashMap<>();
		map.put("type", "android");
		AjaxParams params = new AjaxParams();
		params.put("type", "android");
		params.put("sign", BaseMethod.sign(map));
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=Czupdate&a=updatecontent", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.i("版本更新内容返回：",t.toString());
				try {
					JSONObject obj = new JSONObject(t.toString());
					// Any result other than "1" leaves the layout's own text. A non-JSON reply or
					// a missing key throws JSONException, which is caught and only printed.
					if(obj.getString("result").equals("1")){
						tv_content.setText(obj.getJSONObject("data").getString("app_con"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On network failure the text area keeps its layout text and nothing is shown to
				// the user.
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	/**
	 * 初始化界面的确定和取消监听器
	 */
	private void initEvent() {
		//设置确定按钮被点击后，向外界提供监听
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before setYesOnclickListener is ignored, and the dialog stays open unless
				// the listener closes it.
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}
			}
		});
		//设置取消按钮被点击后，向外界提供监听
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
	}

	/**
	 * 初始化界面控件的显示数据
	 */
	private void initData() {
     loadUpdateContent();
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		yes = (Button)findViewById(R.id.yes);
		no = (ImageView) findViewById(R.id.no);
		tv_content = (EditText)findViewById(R.id.tv_content);
		rlBeijing = (RelativeLayout)findViewById(R.id.rl_bg);
		// The handler calls onCanceled directly, so setOnCanceled must have run before the user
		// taps the background.
		rlBeijing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onCanceled.onCanceled();
			}
		});
	}

	/**
	 * 确定按钮的点击监听
	 * 
	 */
	public interface onYesOnclickListener {
		public void onYesClick();
	}

	public interface onNoOnclickListener {
		public void onNoClick();
	}

	public interface onCance {
		public void onCanceled();
	}
}
