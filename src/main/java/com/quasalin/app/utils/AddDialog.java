/*
 * A dialog holding a title, a text field and two buttons. Set texts and listeners before the first
 * show(), because onCreate reads the stored strings only once, when it builds the views. The
 * confirm button passes the trimmed input to onYesOnclickListener, the other button calls
 * onNoOnclickListener, and a tap on the background view calls onCance. None of these handlers
 * dismisses the dialog, so the listeners must do that themselves.
 */
package com.quasalin.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quasalin.app.R;

/**
 * 带输入框的dialog：标题、输入框（提示文字）、取消和确定按钮；确定时把输入的文字交给外界。
 * 窗口铺满屏幕，点卡片外的半透明背景时通知onCance。
 */
public class AddDialog extends Dialog {
	private TextView yes;// 确定按钮
	private TextView no;// 取消按钮
	private TextView tv_title;
	private EditText et_input;
	private String titleStr;// 从外界设置的title文本
	private String hintStr;// 输入框的提示文字
	private String yesStr;// 确定按钮要显示的内容
	private String noStr;// 取消按钮要显示的内容
	private onYesOnclickListener yesOnclickListener;
	private onNoOnclickListener noOnclickListener;
	private onCance onCanceled;

	public AddDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	/**
	 * 设置点背景取消的监听
	 */
	public void setOnCanceled(onCance onCanceled) {
		this.onCanceled = onCanceled;
	}

	/**
	 * 设置确定按钮的文字（空串用默认文字）和监听
	 */
	public void setYesOnclickListener(String str, onYesOnclickListener yesOnclickListener) {
		// The text is only stored here and applied in onCreate; null or "" keeps the layout's own
		// label.
		yesStr = str;
		this.yesOnclickListener = yesOnclickListener;
	}

	/**
	 * 设置取消按钮的文字（空串用默认文字）和监听
	 */
	public void setNoOnclickListener(String str, onNoOnclickListener noOnclickListener) {
		noStr = str;
		this.noOnclickListener = noOnclickListener;
	}

	public void setTitle(String title) {
		this.titleStr = title;
	}

	public void setHint(String hint) {
		this.hintStr = hint;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_add_input);
		tv_title = (TextView) findViewById(R.id.tv_add_title);
		et_input = (EditText) findViewById(R.id.et_add_input);
		yes = (TextView) findViewById(R.id.tv_add_yes);
		no = (TextView) findViewById(R.id.tv_add_no);
		// A null title or hint leaves the layout's own text in place.
		if (titleStr != null) {
			tv_title.setText(titleStr);
		}
		if (hintStr != null) {
			et_input.setHint(hintStr);
		}
		if (yesStr != null && yesStr.length() > 0) {
			yes.setText(yesStr);
		}
		if (noStr != null && noStr.length() > 0) {
			no.setText(noStr);
		}
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yesOnclickListener != null) {
					// The input is trimmed, so "  abc " arrives as "abc" and input of only spaces
					// arrives as an empty string.
					yesOnclickListener.onYesClick(et_input.getText().toString().trim());
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});
		// 卡片在布局里是clickable的，只有背景的点击才算取消
		findViewById(R.id.fLay_add_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onCanceled != null) {
					onCanceled.onCanceled();
				}
			}
		});
	}

	public interface onYesOnclickListener {
		public void onYesClick(String name);
	}

	public interface onNoOnclickListener {
		public void onNoClick();
	}

	public interface onCance {
		public void onCanceled();
	}
}
