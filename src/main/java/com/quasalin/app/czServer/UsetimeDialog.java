/*
 * A bottom-anchored dialog, as wide as the screen, that offers three radio choices. Picking either
 * of the first two writes a fixed usage-rule text into textView. The confirm button passes that
 * text's current content to the yes listener, and the cancel button calls the no listener. Both
 * listeners are read at click time, so they may be set before or after show. The dialog never
 * dismisses itself, so callers have to do that inside their listeners.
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

public class UsetimeDialog extends Dialog {

    private TextView no;
    private TextView yes;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private RadioGroup rg_car;
    private RadioButton mianfeitingche;
    private RadioButton fufeitingche;
    private RadioButton wutingchewei;
    private Context context;
    TextView textView;

    public UsetimeDialog(Context context) {
        // The BottomDialog style supplies the dialog's theme.
        super(context,R.style.BottomDialog);
    }
    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }
    public void setContext(Context  context) {
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_usetime);
        // Gravity BOTTOM pins the window to the lower screen edge.
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // The width is taken from the default display so the dialog spans the whole screen; the
        // height keeps its existing attribute value.
        p.width = d.getWidth();    //宽度设置为屏幕
        getWindow().setAttributes(p);     //设置生效
        // initView must run first, because initEvent attaches listeners to yes and no, which
        // initView assigns.
        initView();
        initEvent();
    }

    private void initEvent() {
        /**
         * 确定按键响应
         */
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    // Passes whatever textView holds at the moment of the click. If wutingchewei
                    // is checked or nothing is checked, that is the layout's initial text or the
                    // text left by the last rule choice.
                    yesOnclickListener.onYesClick(textView.getText().toString());
                }
            }
        });
        /**
         * 取消按键响应
         */
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener, the cancel tap does nothing.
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
        fufeitingche = (RadioButton) findViewById(R.id.fufeitingche);
        wutingchewei = (RadioButton) findViewById(R.id.wutingchewei);
        textView=(TextView)findViewById(R.id.tv_yingcang) ;
        rg_car = (RadioGroup) findViewById(R.id.rg_car);
        rg_car.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The two checks are independent ifs, and wutingchewei changes nothing. Checking
                // mianfeitingche and then wutingchewei therefore keeps "周末法定节假日通用".
                if (mianfeitingche.getId() == checkedId) {
                    textView.setText("周末法定节假日通用");
                }
                if (fufeitingche.getId() == checkedId) {
                    textView.setText("只限工作日使用");
                }
            }
        });


    }

    /**
     * Callback interfaces for the two buttons; onYesClick receives textView's current text.
     */
    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesClick(String selectedText);
    }
}
