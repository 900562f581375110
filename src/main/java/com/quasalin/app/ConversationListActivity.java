package com.quasalin.app;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.umeng.socialize.utils.Log;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListActivity extends BaseActivity {

	private FragmentActivity activity;

	// 未读消息监听
	protected static IUnReadMessageObserver observer = null;

	private RelativeLayout relLayBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉安卓自带的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_conversation_list);
		// Context
		activity = this;
		// 有融云token时进行连接
		if ((getToken()) != null && !"".equals(getToken())) {
			reconnect(getToken());
		}
		viewInit();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_hhlb_back);
		relLayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 加载 消息会话列表 ListFragment
	 */
	private void enterFragment() {
		System.out.println("加载会话列表");
		ConversationListFragment fragment = (ConversationListFragment) activity
				.getSupportFragmentManager().findFragmentById(
						R.id.conversationlist);

		Uri uri = Uri.parse("rong://" + activity.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") // 设置私聊会话，该会话非聚合显示
				.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")    // 设置群组会话，该会话非聚合显示
				.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "true")    // 设置讨论组会话，该会话聚合显示
				.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")        // 设置系统会话，该会话非聚合显示
				.build();

		if (uri != null && fragment != null) {
			Log.e("uri==",uri+"");
			fragment.setUri(uri);
		}
	}

	/***
	 * 重连
	 *
	 * @param token 融云token
	 */
	private void reconnect(String token) {
		System.out.println("RongToken==" + token);
		System.out.println("Rong-------");
		if (activity.getApplicationInfo().packageName.equals(App.getCurProcessName(activity.getApplicationContext()))) {

			RongIM.connect(token,new RongIMClient.ConnectCallback(){

				@Override
				public void onTokenIncorrect() {
					CustomToast.showToast(activity, "链接服务器失败", 1500);
				}

				@Override
				public void onSuccess(String userId) {
					enterFragment();
					System.out.println("链接成功");
					if (RongIM.getInstance() != null) {
						System.out.println("接收未读消息监听");
						RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, Conversation.ConversationType.values());

					}
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {

				}
			});
		}
		// 接收未读消息监听
		observer = new IUnReadMessageObserver() {
			@Override
			public void onCountChanged(int count) {
				System.out.println("接收未读消息数量" + count);
				Log.e("未读数量", "" + count);
				CacheUtils.putString(activity, "hhlbMsgNum", "" + count);
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销未读消息监听
		if (observer != null) {
			Log.e("注销未读消息","");
			RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
		}
	}

	public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
	}

	/**
	 * 读取融云Token
	 */
	private String getToken() {
		return CacheUtils.getString(activity, "r_token", "");
	}

}
