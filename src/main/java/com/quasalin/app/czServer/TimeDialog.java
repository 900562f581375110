/*
 * Shows a full-width bottom dialog with four number wheels for a time range. Each wheel writes its
 * index into its own slot of selected, and the confirm button formats the four slots into a single
 * string. setTitleStr must be called before the dialog is first shown, because onCreate reads the
 * title only once. The listeners are read at click time, and neither button dismisses the dialog
 * itself; that is left to the listeners.
 */
package com.quasalin.app.czServer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quasalin.app.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 营业时段选择弹框：开始、结束各一对时/分滚轮，确定时交出"HH:mm-HH:mm"。
 */
public class TimeDialog extends Dialog {
    private TextView yes;
    private TextView no;
    private TextView tv_title;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private String titleStr = "营业时段  上午";
    private Context context;
    /** 选中的开始时、开始分、结束时、结束分 */
    private int[] selected = new int[4];

    public TimeDialog(Context context) {
        super(context, R.style.BottomDialog);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_business_time);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window spans the full display width in pixels, and the gravity set above keeps it at
        // the bottom edge.
        p.width = d.getWidth();    //宽度设置为屏幕宽度
        getWindow().setAttributes(p);
        tv_title = (TextView) findViewById(R.id.tv_time_title);
        yes = (TextView) findViewById(R.id.tv_time_sure);
        no = (TextView) findViewById(R.id.tv_time_cancle);
        tv_title.setText(titleStr);
        // Hours run 00 to 23 and minutes 00 to 59, each as a two-digit string, so a wheel's index
        // equals the number it shows.
        List<String> hours = numbers(24);
        List<String> minutes = numbers(60);
        // Each wheel owns one slot of selected, in the order the field lists them, and the start
        // and end wheels share the same hour and minute lists.
        initWheel(R.id.lv_time_begin_hour, hours, 0);
        initWheel(R.id.lv_time_begin_minute, minutes, 1);
        initWheel(R.id.lv_time_end_hour, hours, 2);
        initWheel(R.id.lv_time_end_minute, minutes, 3);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    // For example, wheels at 9, 5, 18 and 30 give "09:05-18:30". No order between
                    // the start and the end is enforced.
                    yesOnclickListener.onYesClick(two(selected[0]) + ":" + two(selected[1]) + "-"
                            + two(selected[2]) + ":" + two(selected[3]));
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

    private void initWheel(int id, List<String> items, final int which) {
        LoopView wheel = (LoopView) findViewById(id);
        wheel.setItems(items);
        // Every wheel starts at index 0 because selected starts zeroed, so confirming without
        // scrolling gives "00:00-00:00".
        wheel.setInitPosition(selected[which]);
        wheel.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only the index is stored; the text is rebuilt from it by two() when confirming.
                selected[which] = index;
            }
        });
    }

    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(two(i));
        }
        return list;
    }

    private static String two(int n) {
        // Pads 0 to 9 with a leading zero, so 7 becomes "07", and larger values are returned as
        // they are.
        return n < 10 ? "0" + n : "" + n;
    }

    public interface onYesOnclickListener {
        public void onYesClick(String time);
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }
}
