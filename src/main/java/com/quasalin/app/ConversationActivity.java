package com.quasalin.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.UserInfoBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Locale;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ConversationActivity extends BaseActivity {

	private TextView con_text_title;
	private RelativeLayout img_con_back;
	private String title;
	/**
	 * Parsed from the URI's last path segment, which is upper-cased before valueOf, so a segment
	 * such as private maps to PRIVATE.
	 */
	private Conversation.ConversationType mConversationType;

	private String mTargetId;
	/**
	 * Holds the user built from the latest successful lookup response; each response overwrites
	 * it.
	 */
	private UserInfo uesrInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉安卓自带的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature has to run before setContentView, or the platform throws.
		setContentView(R.layout.conversation);
		Intent intent = getIntent();
		// Looks up views, so it has to run after setContentView; otherwise findViewById returns
		// null.
		getIntentDate(intent);

		// 注册自定义消息模板
		RongIM.getInstance();
		RongIM.registerMessageTemplate(new CustomizeMessageItemProvider());

	}

	// 获取传递的信息,并对标题栏进行处理
	private void getIntentDate(Intent intent) {

		con_text_title = (TextView) findViewById(R.id.con_text_title);
		img_con_back = (RelativeLayout) findViewById(R.id.img_con_back);

		// getData() must be non-null, so an intent started without a URI fails here.
		mTargetId = intent.getData().getQueryParameter("targetId");
		title = intent.getData().getQueryParameter("title");

		if (title != null) {
			Log.e("接收标题", title + "");
			con_text_title.setText(title);
		} else {
			Log.e("接收mTargetId", mTargetId);
			con_text_title.setText(mTargetId);
		}

		// 得到会话类型
		intent.getData().getLastPathSegment();
		// valueOf throws IllegalArgumentException when the segment names no conversation type, so
		// the path must end with a known type name.
		mConversationType = Conversation.ConversationType.valueOf(intent
				.getData().getLastPathSegment()
				.toUpperCase(Locale.getDefault()));
		enterFragment(mConversationType, mTargetId);

		// 点击标题栏回去按钮
		img_con_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 头像id显示，使用该功能
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

			@Override
			public UserInfo getUserInfo(String userId) {

				return findUserById(userId);// 根据 userId 去你的用户系统里查询对应的用户信息返回给融云 SDK。
			}
		}, true);

	}

	// 查看用户信息
	private UserInfo findUserById(String userId) {
		// 网络请求

		AjaxParams params = new AjaxParams();
		params.put("userid", userId);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		Log.e("finviewbyid传入userid=", userId);
		FinalHttp finalHttp = new FinalHttp();

		// The post is asynchronous, so findUserById returns before onSuccess runs.
		finalHttp.post("http://api.shop.example/index.php?m=Czchat&a=getuserinfo", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("用户信息返回结果", (String) t);
				Gson gson = new Gson();
				HttpResult result1;
				try {

					result1 = gson.fromJson((String) t, HttpResult.class);
					String result2 = result1.getResult();
					// Only a result of "1" is parsed as a user; any other value, or any exception,
					// leaves the SDK unchanged, and exceptions are only printed.
					if (result2.equals("1")) {
						UserInfoBean result = gson.fromJson((String) t,
								UserInfoBean.class);
						UserInfoBean.GetUserInfo userinfo = result.data;
						String id = userinfo.id;
						String name = userinfo.name;
						String headimg = userinfo.portraitUri;
						uesrInfo = new UserInfo(id, name, Uri.parse(headimg));
						// 设置当前用户信息，userInfo 为用户 id、名称、头像信息。
						if (id.equals(CacheUtils.getString(ConversationActivity.this, "rong_id", ""))) {
							RongIM.getInstance().setCurrentUserInfo(uesrInfo);
						}

						// 设置消息体内携带当前用户信息。
						RongIM.getInstance().setMessageAttachedUserInfo(true);
						if (uesrInfo != null) {
							Log.e("---", "设置用户信息");
							// Replaces the cached entry for this id so the conversation views can
							// show the new name and avatar.
							RongIM.getInstance().refreshUserInfoCache(
									new UserInfo(uesrInfo.getUserId(), uesrInfo
											.getName(), Uri.parse(uesrInfo
											.getPortraitUri().toString())));

						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(ConversationActivity.this,
						"网络出现状况，请检查网络", 1500);

			}
		});

		// The provider's answer is always null here; the callback above supplies the real data
		// later.
		return null;
	}

	// 为会话碎片设置会话Uri
	@SuppressLint("DefaultLocale")
	private void enterFragment(Conversation.ConversationType mConversationType,
			String mTargetId) {
		ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager()
				.findFragmentById(R.id.conversation);

		Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
				.buildUpon().appendPath("conversation")
				.appendPath(mConversationType.getName().toLowerCase())
				.appendQueryParameter("targetId", mTargetId).build();

		fragment.setUri(uri);
		Log.e("Log", uri + "");
	}

}
