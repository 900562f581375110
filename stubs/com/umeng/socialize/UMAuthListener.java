// Stand-in for Umeng U-Share's com.umeng.socialize.UMAuthListener (third-party sign-in not available here):
// the callbacks of one authorisation; the stand-in UMShareAPI answers onStart then onError, never onComplete.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

	void onStart(SHARE_MEDIA platform);

	void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

	void onError(SHARE_MEDIA platform, int action, Throwable t);

	void onCancel(SHARE_MEDIA platform, int action);
}
