// Stand-in for the Pgyer update SDK's com.pgyersdk.update.UpdateManagerListener (update service not available here):
// the answer to an update check; the stand-in PgyUpdateManager only ever answers onNoUpdateAvailable.
package com.pgyersdk.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

	/** result: the update check's JSON answer, with the new version under "data". */
	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();

	/** Reads the new version's details from the update check's answer. */
	public static AppBean getAppBeanFromString(String result) {
		AppBean bean = new AppBean();
		try {
			JSONObject data = new JSONObject(result).getJSONObject("data");
			bean.setDownloadURL(data.optString("downloadURL"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/** Downloads the new version's package from url with the system's download manager. */
	public static void startDownloadTask(Activity activity, String url) {
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		dm.enqueue(request);
	}
}
