/*
 * Shows a short message in a dialog that closes itself after one second. One static dialog and one
 * handler are shared. Each call dismisses any dialog still showing, cancels its pending close and
 * schedules a new one, so only the latest message stays up.
 */
package com.quasalin.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quasalin.app.R;

public class HintViewUtils {
    private static Dialog builder;
    private static int MSG_DISMISS_DIALOG = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that loads this class, so that
     * thread must have one, usually the main thread.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_DISMISS_DIALOG == msg.what && builder != null) {

                if (builder.isShowing()) {
                    builder.dismiss();
                }
            }
        }
    };

    public static void showDialog(Context context,String msg){
        View view = View.inflate(context, R.layout.quasalin_hint,null);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_quasalin_hint_msg);
        tvMsg.setText(msg);
        if (builder != null && builder.isShowing()) {
            builder.dismiss();
        }
        mHandler.removeMessages(MSG_DISMISS_DIALOG);
        builder = new BaseDialog(context);
        builder.setContentView(view);
        builder.show();
        mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 1000);
    }
}
