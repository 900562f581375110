/*
 * Builds a themed confirmation dialog from dialog_fabu that closes on outside touches and reports
 * taps through callback interfaces. Callers set the texts and listeners first. onCreate then finds
 * the views, copies in the stored texts and wires the yes button and background clicks, so all of
 * this runs once, when the dialog is first created.
 */
package com.quasalin.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.R;

public class FabutDialog extends Dialog {
    private TextView yes;

    private TextView no;

    private RelativeLayout rlBeijing;

    private TextView tv_msg,tv_str;

    private onYesOnclickListener yesOnclickListener;

    private onNoOnclickListener noOnclickListener;

    private onCance onCanceled;


    /**
     * Must be set before the background can be tapped, since its click handler calls this listener
     * without a null check.
     */
    public void setOnCanceled(onCance onCanceled) {
        this.onCanceled = onCanceled;
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onCance {
        void onCanceled();
    }
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {

        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(onYesOnclickListener onYesOnclickListener) {
        this.yesOnclickListener = onYesOnclickListener;
    }

    public FabutDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_fabu);
        this.setCanceledOnTouchOutside(true);
        initView();
        initData();
        initEvent();
    }

    /**
     * Texts set after the dialog is first created are not copied in here; a null text leaves the
     * layout's own text in place.
     */
    private  void initData(){
        if(msgStr!=null){
            tv_msg.setText(msgStr);
        }
        if(str!=null){
            tv_str.setText(str);
        }
    }

    /**
     * Filled by setMessage and setStr and read only by initData.
     */
    private String msgStr,str;

    public void setMessage(String str) {
        this.msgStr = str;
    }

    public void setStr(String str){this.str=str;}

    private void initEvent(){
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping yes only notifies the listener; the dialog stays open unless the
                // listener dismisses it.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    private void initView(){
        yes = (TextView) findViewById(R.id.yes);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_str = (TextView) findViewById(R.id.tv_str);
        rlBeijing = (RelativeLayout) findViewById(R.id.rl_bg);
        rlBeijing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCanceled.onCanceled();
            }
        });
    }
}
