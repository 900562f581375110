/*
 * Bottom sheet stretched to screen width that lets the user toggle weekdays and confirm. Each of
 * the seven day labels toggles through weekClick, which uses the label's text colour as its
 * selected state and mirrors it in a map keyed 1 (Monday) to 7 (Sunday). On confirm the selected
 * names are joined with commas in key order and passed to the yes listener. Cancel only calls the
 * no listener, and neither button closes the dialog itself. setContext must be called before any
 * day is tapped, since colours are resolved through that field.
 */
package com.quasalin.app.czServer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quasalin.app.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * 工作日选择弹框
 */
public class DayDialog extends Dialog implements View.OnClickListener {
    private TextView yes;
    private TextView no;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private String titleStr;
    private TextView zhouyi;
    private TextView zhouer;
    private TextView zhousan;
    private TextView zhousi;
    private TextView zhouwu;
    private TextView zhouliu;
    private TextView zhouri;
    private Context context;

    /**
     * TreeMap keeps keys sorted, so the joined result is in weekday order whatever order days were
     * tapped.
     */
    Map<Integer, String> week = new TreeMap<>();
    String st = "";

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public DayDialog(Context context) {
        // Only the theme is set here; the context argument is not stored, which is why setContext
        // exists.
        super(context, R.style.BottomDialog);
    }

    /**
     * Required before any day tap; weekClick resolves colours through this field.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_businessday);
        this.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is set to the full display width; height is left to the layout.
        p.width = d.getWidth();    //宽度设置为屏幕宽度
        getWindow().setAttributes(p); //设置生效
        initView();
        initEvent();
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no yes listener set, the tap does nothing.
                if (yesOnclickListener != null) {
                    // Reset so repeated confirms don't append to the previous string.
                    st = "";
                    for (int key : week.keySet()) {
                        st += week.get(key) + ",";
                    }
                    // Strips the trailing comma. With Wednesday then Monday selected the map is
                    // {1, 3} and the listener gets 星期一,星期三; with nothing selected it gets an empty
                    // string.
                    if (st.length() > 1) {
                        st = st.substring(0, st.length() - 1);
                    }
                    yesOnclickListener.onYesClick(st);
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
    }

    //初始化界面控件
    private void initView() {
        yes = (TextView) findViewById(R.id.tv_select);
        no = (TextView) findViewById(R.id.tv_cancle);
        zhouyi = (TextView) findViewById(R.id.zhouyi);
        zhouer = (TextView) findViewById(R.id.zhouer);
        zhousan = (TextView) findViewById(R.id.zhousan);
        zhousi = (TextView) findViewById(R.id.zhousi);
        zhouwu = (TextView) findViewById(R.id.zhouwu);
        zhouliu = (TextView) findViewById(R.id.zhouliu);
        zhouri = (TextView) findViewById(R.id.zhouri);
        zhouyi.setOnClickListener(this);
        zhouer.setOnClickListener(this);
        zhousan.setOnClickListener(this);
        zhousi.setOnClickListener(this);
        zhouwu.setOnClickListener(this);
        zhouliu.setOnClickListener(this);
        zhouri.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleStr = title;
    }

    public interface onYesOnclickListener {
        public void onYesClick(String day);
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhouyi:
                weekClick(zhouyi, 1, "星期一");
                break;
            case R.id.zhouer:
                weekClick(zhouer, 2, "星期二");
                break;
            case R.id.zhousan:
                weekClick(zhousan, 3, "星期三");
                break;
            case R.id.zhousi:
                weekClick(zhousi, 4, "星期四");
                break;
            case R.id.zhouwu:
                weekClick(zhouwu, 5, "星期五");
                break;
            case R.id.zhouliu:
                weekClick(zhouliu, 6, "星期六");
                break;
            case R.id.zhouri:
                weekClick(zhouri, 7, "星期日");
                break;
        }
    }

    private void weekClick(TextView tv, int dayNumber, String dayName) {
        // Only a label currently in the buxuan colour becomes selected; any other colour counts as
        // selected and is reset, so labels must start in buxuan for the first tap to select.
        if (tv.getCurrentTextColor() == ContextCompat.getColor(context, R.color.buxuan)) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.xuan));
            // put and remove keep the map matching the labels, and a key can never appear twice.
            week.put(dayNumber, dayName);
        } else {
            tv.setTextColor(ContextCompat.getColor(context, R.color.buxuan));
            week.remove(dayNumber);
        }
    }
}
