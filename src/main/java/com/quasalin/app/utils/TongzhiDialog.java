/*
 * A two-button message dialog. Setters store the message and captions, and onCreate copies them
 * into the views, where a null value keeps the layout's own text. The yes and no views forward
 * clicks to the caller's listeners when these are set. Setters for text must run before the first
 * show, but click listeners may be set any time before a tap.
 */
package com.quasalin.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quasalin.app.R;

/**
 * 自定义的提示用户的dialog
 * 
 */
public class TongzhiDialog extends Dialog {
	private TextView yes;// 肯定按钮
	private TextView no;// 否定按钮
	private String titleStr;// 从外界设置的title文本
	private String yesStr;// 确定按钮要显示的内容
	private String noStr;// 取消按钮要显示的内容
	private onYesOnclickListener yesOnclickListener;// 肯定按钮被点击了的监听器
	private onNoOnclickListener noOnclickListener;// 否定按钮被点击了的监听器
	private TextView tv_msg;
	private onCance onCanceled;

	/**
	 * 设置取消监听
	 *
	 */
	public void setOnCanceled(onCance onCanceled) {
		this.onCanceled = onCanceled;
	}

	/**
	 * 设置取消、确定按钮的显示内容和取消按钮的监听
	 *
	 */
	public void setNoOnclickListener(String str,String yesText,
			onNoOnclickListener onNoOnclickListener) {
		// A null caption leaves any earlier caption in place, so passing null for both texts only
		// replaces the no listener.
		if(str!=null){
			noStr=str;
		}
		if(yesText!=null){
			yesStr=yesText;
		}
		this.noOnclickListener = onNoOnclickListener;
	}

	/**
	 * 设置确定按钮的监听
	 * 
	 */
	public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
		this.yesOnclickListener = yesOnclickListener;
	}

	public TongzhiDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_tongzhi);
		this.setCanceledOnTouchOutside(true);
		// 初始化界面控件
		initView();
		// 初始化界面控件的显示数据
		if(titleStr!=null){
		tv_msg.setText(titleStr);
		}
		if(noStr!=null){
			no.setText(noStr);
		}
		if(yesStr!=null){
			yes.setText(yesStr);
		}
		
		// 初始化界面控件的事件
		initEvent();
	}

	/**
	 * 从外界Activity为Dialog设置标题
	 * 
	 */
	public void setTitle(String title) {
		// Takes a String, so calls with a String bind to this overload rather than Dialog's
		// setTitle(CharSequence). It stores the text for tv_msg instead of setting a window title.
		this.titleStr = title;
	}

	/**
	 * 初始化界面的确定和取消监听器
	 */
	private void initEvent() {
		// 设置确定按钮被点击后，向外界提供监听
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}
			}
		});
		// 设置取消按钮被点击后，向外界提供监听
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
	 * 初始化界面控件
	 */
	private void initView() {
		yes = (TextView) findViewById(R.id.yes);
		no = (TextView) findViewById(R.id.no);
		tv_msg = (TextView) findViewById(R.id.tv_msg);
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
