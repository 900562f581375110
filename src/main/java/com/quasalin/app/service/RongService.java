/*
 * On each start command it reads r_token from CacheUtils and, if the token is not empty, asks
 * RongIM to connect, only logging the result. Binding is not supported.
 */
package com.quasalin.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quasalin.app.utils.CacheUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 即时通讯服务：启动时用缓存的融云token（r_token）连接聊天服务器，被系统杀掉后重新启动
 * （PushService销毁时也会再启动它）。
 */
public class RongService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String token = CacheUtils.getString(this, "r_token", "");
		// With an empty token the connect call is skipped, but the service still returns
		// START_STICKY and keeps running.
		if (token != null && !"".equals(token)) {
			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
					Log.e("RongService", "token错误");
				}

				@Override
				public void onSuccess(String userId) {
					Log.e("RongService", "连接成功" + userId);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					Log.e("RongService", "连接失败" + errorCode);
				}
			});
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
