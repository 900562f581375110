// Stand-in for Umeng U-Share's com.umeng.socialize.UMShareAPI (third-party sign-in not available here):
// every authorisation fails through the listener the caller passes, as on a phone without the platform's app.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

	/** Action number passed to the listener for an authorisation. */
	private static final int ACTION_AUTHORIZE = 0;

	private static UMShareAPI instance;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/** Starts an authorisation with the platform; without the service it reports an error. */
	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onStart(platform);
		listener.onError(platform, ACTION_AUTHORIZE,
				new IllegalStateException("sign-in with " + platform + " is not available on this device"));
	}

	/** Hands a result back to a pending authorisation or share; the stand-in never leaves one pending. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
