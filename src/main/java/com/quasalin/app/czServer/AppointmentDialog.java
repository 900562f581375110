/*
 * Dialog anchored to the bottom of the screen and stretched to the full display width, offering
 * four choices in a radio group. Each choice writes its own fixed notice text into textView, and
 * the confirm view passes that text to the yes listener. The yes listener must be set before the
 * confirm view is tapped, because that click calls it without a null check. The cancel listener is
 * optional.
 */
package com.quasalin.app.czServer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quasalin.app.R;

public class AppointmentDialog extends Dialog {

	/**
	 * Carries the current choice to the yes listener; if no radio button has been picked, it holds
	 * whatever text the layout gives it.
	 */
	TextView textView;
	private TextView yes;
	private TextView no;
	private RadioGroup rgCar;
	private RadioButton mianfeitingche;
	private RadioButton fufeitingche;
	private RadioButton wutingchewei;
	private RadioButton haha;
	private onYesOnclickListener yesOnclickListener;
	private onNoOnclickListener noOnclickListener;
	private Context context;
	public void setNoOnclickListener( onNoOnclickListener noOnclickListener){
		this.noOnclickListener=noOnclickListener;
	}
	public void setYesOnclickListener(
			onYesOnclickListener yesOnclickListener) {
		this.yesOnclickListener = yesOnclickListener;
	}
	/**
	 * The context argument only goes to the Dialog superclass together with the bottom-sheet
	 * style; the context field is filled only by setContext.
	 */
	public AppointmentDialog(Context context) {
		super(context,R.style.BottomDialog);
		
	}


	
	
	
	public void setContext(Context context) {
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_yuyue);
		getWindow().setGravity(Gravity.BOTTOM);
		WindowManager windowManager = getWindow().getWindowManager();  
        Display display = windowManager.getDefaultDisplay();  
        WindowManager.LayoutParams lp = getWindow().getAttributes();  
        // Uses the default display's pixel width so the dialog spans the screen edge to edge.
        lp.width = display.getWidth(); //设置宽度  
        getWindow().setAttributes(lp);  
		initView();
		initEvent();
	}

	private void initEvent() {
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the text, not the checked button's id, so callers receive the notice
				// string itself.
				yesOnclickListener.onYesClick(textView.getText().toString());
			
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel does nothing when no listener is set; the dialog is not dismissed here.
				if (noOnclickListener != null) {
					noOnclickListener.onNoClick();
				}
			}
		});

	}

	private void initView() {
		yes = (TextView) findViewById(R.id.tv_select);
		no = (TextView) findViewById(R.id.tv_cancle);
		
		mianfeitingche = (RadioButton) findViewById(R.id.mianfeitingche);
        fufeitingche=(RadioButton)findViewById(R.id.fufeitingche);
        wutingchewei=(RadioButton)findViewById(R.id.wutingchewei);
        haha=(RadioButton)findViewById(R.id.haha);
        textView=(TextView)findViewById(R.id.tv_yingcang);
        rgCar=(RadioGroup)findViewById(R.id.rg_car);
        rgCar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each branch compares checkedId with one button's id, and ids are distinct, so at
                // most one branch sets text. An id matching no button, such as -1 after the check
                // is cleared, leaves the previous text unchanged.
                if(mianfeitingche.getId() ==checkedId){
                    textView.setText("无需预约");
                }
                if(fufeitingche.getId() ==checkedId){
                    textView.setText("提前2小时电话预约，预留逾期保留2小时");
                }
                if(wutingchewei.getId() ==checkedId){
                    textView.setText("提前6小时电话预约，预留逾期保留2小时");
                }
                if(haha.getId() ==checkedId){
                    textView.setText("提前1天电话预约，预留逾期保留2小时");
                }
            }
        });

	}

	public interface onYesOnclickListener {
		public void onYesClick(String string);
	}

	public interface onNoOnclickListener {
		public void onNoClick();
	}
}
