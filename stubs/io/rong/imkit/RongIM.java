// Stand-in for RongCloud IMKit's io.rong.imkit.RongIM (IM service not available here):
// connect() accepts the token that the app's server handed out and answers onSuccess (no connection is made,
// so no message ever arrives), an empty token gets onError; the unread count is 0,
// and startPrivateChat opens the app's conversation screen through its rong:// URI, where no message arrives.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

	/** Answers the user info of a user id for the chat screens. */
	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	private static final RongIM instance = new RongIM();

	private static final List<IContainerItemProvider.MessageProvider> messageTemplates =
			new ArrayList<IContainerItemProvider.MessageProvider>();
	private static UserInfoProvider userInfoProvider;
	private static boolean cacheUserInfo;

	private final List<IUnReadMessageObserver> unreadObservers = new ArrayList<IUnReadMessageObserver>();
	private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
	private UserInfo currentUserInfo;
	private boolean messageAttachedUserInfo;

	private RongIM() {
	}

	public static RongIM getInstance() {
		return instance;
	}

	/**
	 * Connects to the IM service with the user's token. The service cannot be reached; a token that the
	 * app's server handed out is taken as valid and onSuccess is called on the main thread, no token gets onError.
	 */
	public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token != null && token.length() > 0) {
					callback.onSuccess(token);
				} else {
					callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
				}
			}
		});
	}

	/** Registers the provider of the views of one kind of message. */
	public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
		messageTemplates.add(provider);
	}

	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		userInfoProvider = provider;
		cacheUserInfo = isCacheUserInfo;
	}

	public void setCurrentUserInfo(UserInfo userInfo) {
		currentUserInfo = userInfo;
	}

	public void setMessageAttachedUserInfo(boolean state) {
		messageAttachedUserInfo = state;
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		userInfoCache.put(userInfo.getUserId(), userInfo);
	}

	/** Adds an observer of the unread count of the given conversation types and tells it the count: 0. */
	public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer,
			Conversation.ConversationType... conversationTypes) {
		unreadObservers.add(observer);
		observer.onCountChanged(0);
	}

	public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
		unreadObservers.remove(observer);
	}

	/** Opens the private conversation with targetId: rong://<package>/conversation/private?targetId=..&title=.. */
	public void startPrivateChat(Context context, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation")
				.appendPath(Conversation.ConversationType.PRIVATE.getName())
				.appendQueryParameter("targetId", targetId)
				.appendQueryParameter("title", title)
				.build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(context.getPackageName());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
