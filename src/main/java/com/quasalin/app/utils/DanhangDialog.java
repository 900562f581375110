/*
 * Single-button message dialog in the MyDialog style. onCreate inflates dialog_danhang, then finds
 * the views, shows the message and wires the yes button, in that order. Tapping outside the dialog
 * cancels it, tapping the rl_bg background calls the onCance callback, and tapping yes calls
 * onYesClick when a listener is set.
 */
package com.quasalin.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.R;

public class DanhangDialog extends Dialog {
    private TextView yes;
    private TextView no;
    private TextView tv_msg;
    private RelativeLayout rl_bg;
    private String msgStr;
    private String str;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private onCance onCanceled;

    public void setOnCanceled(onCance onCanceled) {
        this.onCanceled = onCanceled;
    }

    public void setNoOnclickListener(String str,onNoOnclickListener onNoOnclickListener) {
        this.noOnclickListener = onNoOnclickListener;
    }
    public void setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {
        this.yesOnclickListener = onYesOnclickListener;
    }

    public DanhangDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_danhang);
        setCanceledOnTouchOutside(true);
        // The views must be found first, because initData and initEvent use tv_msg and yes.
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        // msgStr is read only here, once per onCreate. setMessage must therefore be called before
        // the dialog is first shown for its text to appear.
        if (msgStr != null) {
            tv_msg.setText(msgStr);
        }
    }
    public void setMessage(String str){
        this.msgStr=str;
    }
    public void setStr(String str){
        this.str=str;
    }

    private void initEvent() {
        yes.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a yes listener, the tap does nothing.
                if(yesOnclickListener != null){
                    yesOnclickListener.onYesClick();
                }
            }
        });

    }

    private void initView() {
        yes = (TextView) findViewById(R.id.yes);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no null check here, so setOnCanceled must be called before the
                // background can be tapped, or this throws NullPointerException.
                onCanceled.onCanceled();
            }
        });
    }

    public interface onNoOnclickListener{
        public void onNoClick();
    }
    public interface onYesOnclickListener{
        public void onYesClick();
    }

    public interface onCance{
        void onCanceled();
    }

}
