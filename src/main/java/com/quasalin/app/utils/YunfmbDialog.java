/*
 * A notice dialog with one action. setTitle stores the message, which onCreate copies into tv_msg,
 * and the yes view forwards clicks to the caller's listener when one is set. initView binds only
 * the yes and tv_msg views from the layout. The no listener and onCance callback can be stored
 * through their setters.
 */
package com.quasalin.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quasalin.app.R;

/**
 * 自定义的提示dialog
 * 
 */
public class YunfmbDialog extends Dialog {
	private TextView yes;// 肯定按钮
	private TextView no;// 否定按钮
	private String titleStr;// 从外界设置的title文本
	private String noStr;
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

	public YunfmbDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_yfmb);
		// A touch outside cancels through Dialog's own cancel mechanism.
		this.setCanceledOnTouchOutside(true);
		// 初始化界面控件
		initView();
		initEvent();
		// The title is applied once, after initView, so a setTitle call made after the first
		// display does not change the shown text.
		if(titleStr!=null){
			tv_msg.setText(titleStr);
		}
	}

	/**
	 * 初始化界面的确定监听器
	 */
	private void initEvent() {
		// 设置确定按钮被点击后，向外界提供监听
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before setYesOnclickListener is ignored, and the dialog stays open unless
				// the listener dismisses it.
				if (yesOnclickListener != null) {
					yesOnclickListener.onYesClick();
				}
			}
		});
	}

	/**
	 * 从外界Activity为Dialog设置标题
	 *
	 */
	public void setTitle(String title) {
		// Takes a String, so calls with a String bind here rather than to Dialog's
		// setTitle(CharSequence). The text goes to tv_msg, not the window title.
		this.titleStr = title;
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		yes = (TextView) findViewById(R.id.yes);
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
