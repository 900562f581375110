/*
 * Shows one of three message lists in a single ListView, switched by tapping the tab texts. System
 * notices come from the local JPushSys FinalDb; logistics and activity notices come from the
 * server through loadTab. onCreate clears the issNum and systemIsRead cache flags and opens the
 * system tab first, while the health-reminder and chat tabs open their own activities. Each list
 * load replaces the adapter, recolours the tabs through checkTab, and uses the row count to choose
 * between the list and tvNull.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.MessageHdxxAdapter;
import com.quasalin.app.adapter.MessageWlzsAdapter;
import com.quasalin.app.adapter.MessageXttzAdapter;
import com.quasalin.app.bean.CacheJPushSystemBean;
import com.quasalin.app.bean.CacheJPushWlBean;
import com.quasalin.app.bean.MessageHdxxBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 消息中心：系统通知（JPushReceiver存在本地JPushSys库里的推送）、物流助手、活动信息（服务端），
 * 以及健康提醒、聊天消息的入口。打开后清除新消息标记issNum / systemIsRead。
 */
public class MessageActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private TextView tvTitle;
	private TextView tvXttz, tvWlzs, tvHdxx, tvJktx, tvHhlb;
	private TextView tvNull;
	private ListView lvContent;
	/**
	 * Made on the first server-tab load and reused after that, so every later request shows and
	 * dismisses the same dialog.
	 */
	private LoadingDialog dialog;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message);
		context = this;
		viewInit();
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			tvTitle.setText(title);
		}
		// Both flags are set to an empty string before any list loads, so they are cleared even if
		// every later request fails.
		CacheUtils.putString(context, "issNum", "");
		CacheUtils.putString(context, "systemIsRead", "");
		showXttz();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_msg_back);
		tvTitle = (TextView) findViewById(R.id.tv_msg_title);
		tvXttz = (TextView) findViewById(R.id.tv_msg_xttz);
		tvWlzs = (TextView) findViewById(R.id.tv_msg_wlzs);
		tvHdxx = (TextView) findViewById(R.id.tv_msg_hdxx);
		tvJktx = (TextView) findViewById(R.id.tv_msg_jktx);
		tvHhlb = (TextView) findViewById(R.id.tv_msg_hhlb);
		tvNull = (TextView) findViewById(R.id.tv_msg_null);
		lvContent = (ListView) findViewById(R.id.lv_msg_content);
		relLayBack.setOnClickListener(new onclick());
		tvXttz.setOnClickListener(new onclick());
		tvWlzs.setOnClickListener(new onclick());
		tvHdxx.setOnClickListener(new onclick());
		tvJktx.setOnClickListener(new onclick());
		tvHhlb.setOnClickListener(new onclick());
	}

	/** 选中的标签变橙色 */
	private void checkTab(TextView tab) {
		// Only the three list tabs are reset to dark grey; the two tabs that open other pages keep
		// their own colour.
		tvXttz.setTextColor(Color.rgb(51, 51, 51));
		tvWlzs.setTextColor(Color.rgb(51, 51, 51));
		tvHdxx.setTextColor(Color.rgb(51, 51, 51));
		tab.setTextColor(Color.rgb(255, 102, 0));
	}

	private void showList(int size) {
		// With zero rows the empty-text view takes the list's place; any other count shows the
		// list.
		tvNull.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
		lvContent.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
	}

	// 系统通知：本地缓存，新的在前
	public void showXttz() {
		checkTab(tvXttz);
		// The database is read on every visit to this tab, so notices stored since the last visit
		// appear.
		FinalDb db = FinalDb.create(context, "JPushSys");
		List<CacheJPushSystemBean> sysList = db.findAll(CacheJPushSystemBean.class);
		if (sysList == null) {
			sysList = new ArrayList<CacheJPushSystemBean>();
		}
		// findAll gives storage order; reversing puts the last stored notice first, e.g. rows A,
		// B, C show as C, B, A.
		Collections.reverse(sysList);
		lvContent.setAdapter(new MessageXttzAdapter(context, sysList));
		showList(sysList.size());
	}

	/** One server tab: the rows of its answer and the adapter that shows them. */
	private abstract class Tab<T> {
		/** The rows of an answer whose result is "1"; null when it has none. */
		abstract List<T> rows(Gson gson, String json);

		/**
		 * Builds the list adapter; loadTab always passes a non-null list, which is empty when the
		 * answer had no rows or could not be parsed.
		 */
		abstract ListAdapter adapter(List<T> rows);
	}

	/** Marks the tab and fills the list from url (an empty list when the answer has no rows). */
	private <T> void loadTab(TextView tab, String url, final String logTag, final Tab<T> kind) {
		checkTab(tab);
		AjaxParams params = new AjaxParams();
		// The user id is read from the cache with an empty-string default, so a request is still
		// sent when no user is cached.
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		if (dialog == null) {
			dialog = new LoadingDialog(context);
		}
		dialog.show();
		// The answer fills lvContent whenever it arrives, whichever tab is marked by then.
		new FinalHttp().post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e(logTag, (String) t);
				Gson gson = new Gson();
				// Starts empty, so a result other than "1", a null row list or any parse exception
				// all end with an empty list and the empty-text view.
				List<T> data = new ArrayList<T>();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					if (res.getResult().equals("1")) {
						List<T> rows = kind.rows(gson, (String) t);
						if (rows != null) {
							data = rows;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// These steps run after the try, so the adapter, the empty-text toggle and the
				// dismissal happen on every successful reply, even a malformed one.
				lvContent.setAdapter(kind.adapter(data));
				showList(data.size());
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure the list keeps what the previous tab showed, while checkTab has
				// already marked the new tab.
				dialog.dismiss();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	// 物流助手
	public void getWlzs() {
		loadTab(tvWlzs, "http://api.example/index.php?m=Czpush&a=wlzs", "物流助手返回结果", new Tab<CacheJPushWlBean.CacheJPushWL>() {
			@Override
			List<CacheJPushWlBean.CacheJPushWL> rows(Gson gson, String json) {
				// The whole answer is parsed a second time as CacheJPushWlBean, and its data list
				// is taken.
				return gson.fromJson(json, CacheJPushWlBean.class).data;
			}

			@Override
			ListAdapter adapter(List<CacheJPushWlBean.CacheJPushWL> rows) {
				// Besides the rows, this adapter gets the fixed mode string "wlzs".
				return new MessageWlzsAdapter(context, rows, "wlzs");
			}
		});
	}

	// 活动信息
	public void getHdxx() {
		loadTab(tvHdxx, "http://api.example/index.php?m=Czpush&a=hdxx", "活动信息返回结果", new Tab<MessageHdxxBean.GetMessageHdxx>() {
			@Override
			List<MessageHdxxBean.GetMessageHdxx> rows(Gson gson, String json) {
				return gson.fromJson(json, MessageHdxxBean.class).data;
			}

			@Override
			ListAdapter adapter(List<MessageHdxxBean.GetMessageHdxx> rows) {
				return new MessageHdxxAdapter(context, rows);
			}
		});
	}

	/**
	 * One listener class serves all six clickable views and tells them apart by view id; each view
	 * gets its own instance.
	 */
	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_msg_back:
				finish();
				break;
			case R.id.tv_msg_xttz:
				showXttz();
				break;
			case R.id.tv_msg_wlzs:
				getWlzs();
				break;
			case R.id.tv_msg_hdxx:
				getHdxx();
				break;
			case R.id.tv_msg_jktx:
				// Opening health reminders or the chat list leaves this page's list and tab
				// colours unchanged.
				Intent itJktx = new Intent(context, MessageJktxActivity.class);
				startActivity(itJktx);
				break;
			case R.id.tv_msg_hhlb:
				Intent itHhlb = new Intent(context, ConversationListActivity.class);
				startActivity(itHhlb);
				break;
			}
		}
	}

}
