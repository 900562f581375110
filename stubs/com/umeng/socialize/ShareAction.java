// Stand-in for Umeng U-Share's com.umeng.socialize.ShareAction (sharing service not available here):
// open() shows the share board as a plain list and hands the picked entry to the board listener;
// share() reports failure through the UMShareListener, as on a phone without the target's app.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

	private final Activity activity;
	private final List<SHARE_MEDIA> displayList = new ArrayList<SHARE_MEDIA>();
	/** Show words of the buttons added after the share targets. */
	private final List<String> buttons = new ArrayList<String>();
	private ShareBoardlistener boardListener;
	private String text;
	private UMWeb media;
	private SHARE_MEDIA platform;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	/** The share targets the board lists, in order. */
	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList.clear();
		for (SHARE_MEDIA m : list) {
			displayList.add(m);
		}
		return this;
	}

	/**
	 * Adds an own entry to the board. showword identifies it to the board listener (SnsPlatform.mShowWord);
	 * it is shown as the app's string resource of that name when there is one.
	 */
	public ShareAction addButton(String showword, String keyword, String icon, String grayicon) {
		buttons.add(showword);
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		this.boardListener = listener;
		return this;
	}

	/** Shows the board; picking an entry calls the board listener with it. */
	public void open(ShareBoardConfig config) {
		final int count = displayList.size() + buttons.size();
		final String[] words = new String[count];
		final SHARE_MEDIA[] medias = new SHARE_MEDIA[count];
		String[] labels = new String[count];
		for (int i = 0; i < displayList.size(); i++) {
			medias[i] = displayList.get(i);
			words[i] = medias[i].getLabel();
			labels[i] = words[i];
		}
		for (int i = 0; i < buttons.size(); i++) {
			int k = displayList.size() + i;
			words[k] = buttons.get(i);
			int res = activity.getResources().getIdentifier(words[k], "string", activity.getPackageName());
			labels[k] = res != 0 ? activity.getString(res) : words[k];
		}
		new AlertDialog.Builder(activity)
				.setItems(labels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SnsPlatform snsPlatform = new SnsPlatform();
						snsPlatform.mShowWord = words[which];
						boardListener.onclick(snsPlatform, medias[which]);
					}
				})
				.show();
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withMedia(UMWeb media) {
		this.media = media;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	/** Starts the share; without the sharing service it fails through the callback. */
	public void share() {
		callback.onStart(platform);
		callback.onError(platform,
				new IllegalStateException("sharing to " + platform + " is not available on this device"));
	}
}
