/*
 * On any received broadcast, starts PushService and then opens the app's launcher activity, found
 * through the package manager. getLaunchIntentForPackage returns null when the named package has
 * no launcher activity.
 */
package com.quasalin.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent mBootIntent = new Intent(context, PushService.class);
        context.startService(mBootIntent);
        Log.v("TAG---***", "开机自动服务自动启动.....");

        // 打开启动页Activity
        Intent mIntent = context
                .getPackageManager().getLaunchIntentForPackage("com.quasalin.app");
        context.startActivity(mIntent);
    }
}
