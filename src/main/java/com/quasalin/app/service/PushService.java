/*
 * Started-only service that logs each start command, refuses binding and starts RongService as it
 * is being destroyed.
 */
package com.quasalin.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class PushService extends Service {


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        Log.e("push.flags==", "onStartCommand");
        // START_REDELIVER_INTENT is passed in as the flags argument, and the restart mode returned
        // is whatever the base Service implementation returns.
        return super.onStartCommand(intent, Service.START_REDELIVER_INTENT, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        System.out.println("");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // RongService is started before super.onDestroy, while this service's context is still
        // usable.
        Intent intent = new Intent(PushService.this, RongService.class);
        startService(intent);
        super.onDestroy();



    }
}
