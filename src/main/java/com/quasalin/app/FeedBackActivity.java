/*
 * Runs the help and feedback screen over one feedback api: FAQ categories, the questions of a
 * picked category, a question's answer, the user's own feedback with its reply, and sending new
 * feedback. Every request goes through post, which logs the reply, checks its result and hands it
 * to an Answer. Each Answer fills a list or opens a text dialog. A tap on a row looks up the same
 * index in the list that built that row's adapter.
 */
package com.quasalin.app;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quasalin.app.adapter.FeedBackCjwtAdapter;
import com.quasalin.app.adapter.FeedBackClfyAdapter;
import com.quasalin.app.adapter.MyFeedBackAdapter;
import com.quasalin.app.bean.ClfyYjBean;
import com.quasalin.app.bean.FeedBackCjwtBean;
import com.quasalin.app.bean.FeedBackDelBean;
import com.quasalin.app.bean.MyFeedBackBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 帮助与反馈：常见问题（分类 → 问题 → 解答），提交意见反馈，查看我的反馈及客服回复。
 */
public class FeedBackActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private MyListView mlvClfy, mlvCjwt, mlvMy;
	private EditText etContent;
	private Button btnSubmit;
	private LoadingDialog dialog;
	private Context context;
	/**
	 * Replaced whole on each category load, together with a new adapter built from it.
	 */
	private List<ClfyYjBean.GetClfyYj> clfyData = new ArrayList<ClfyYjBean.GetClfyYj>();
	/**
	 * These two lists are the objects handed to their adapters in viewInit. Loads therefore clear
	 * and refill them in place and then notify the adapter, instead of assigning new lists.
	 */
	private List<FeedBackCjwtBean.GetFeedBackCjwt> cjwtData = new ArrayList<FeedBackCjwtBean.GetFeedBackCjwt>();
	private List<MyFeedBackBean.GetMyFeedBack> myData = new ArrayList<MyFeedBackBean.GetMyFeedBack>();
	private FeedBackCjwtAdapter cjwtAdapter;
	private MyFeedBackAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feed_back);
		context = this;
		viewInit();
		// Both requests are asynchronous and fill separate lists, so their replies may arrive in
		// either order.
		getClfy();
		getMyFeedBack();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_fb_back);
		mlvClfy = (MyListView) findViewById(R.id.mlv_fb_clfy);
		mlvCjwt = (MyListView) findViewById(R.id.mlv_fb_cjwt);
		mlvMy = (MyListView) findViewById(R.id.mlv_fb_my);
		etContent = (EditText) findViewById(R.id.et_fb_content);
		btnSubmit = (Button) findViewById(R.id.btn_fb_submit);
		cjwtAdapter = new FeedBackCjwtAdapter(context, cjwtData);
		mlvCjwt.setAdapter(cjwtAdapter);
		myAdapter = new MyFeedBackAdapter(context, myData);
		mlvMy.setAdapter(myAdapter);
		relLayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = etContent.getText().toString().trim();
				if ("".equals(content)) {
					CustomToast.showToast(context, "请输入反馈内容", 1500);
				} else {
					addFeedBack(content);
				}
			}
		});
		mlvClfy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes clfyData, which backs the adapter set in getClfy, so the
				// category id matches the tapped row.
				getCjwt(clfyData.get(position).cat_id);
			}
		});
		mlvCjwt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				getCjwtDel(cjwtData.get(position).faq_id);
			}
		});
		mlvMy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				getMyFeedBackDel(myData.get(position).ask_id);
			}
		});
	}

	/**
	 * Every call sends the "user_id" read through CacheUtils with "" as fallback, plus the two app
	 * fields. Callers add their own keys to the returned params.
	 */
	private AjaxParams baseParams() {
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		return params;
	}

	/**
	 * Shows a title and text with a single 确定 button that only closes the dialog.
	 */
	private void showText(String title, String text) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(text).setPositiveButton("确定", null).show();
	}

	/** What one call does with the server's answer. */
	private abstract class Answer {
		/** The answer's text, when its result is "1". */
		abstract void ok(Gson gson, String json) throws Exception;

		/** An answer with another result. */
		void refused(HttpResult res) {
		}

		/** Last, after the answer or before the failure's toast. */
		void done() {
		}
	}

	/** Posts to the feedback api: the reply is logged under logTag and given to answer; a failure shows the network toast. */
	private void post(String url, AjaxParams params, final String logTag, final Answer answer) {
		new FinalHttp().post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e(logTag, (String) t);
				Gson gson = new Gson();
				// A reply that fails to parse, has a null result, or makes ok or refused throw is
				// only printed. done runs after the try, so a dialog closed there still closes.
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					if (res.getResult().equals("1")) {
						answer.ok(gson, (String) t);
					} else {
						answer.refused(res);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				answer.done();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On a network failure, done runs first and the toast follows.
				answer.done();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	// 常见问题分类
	public void getClfy() {
		post("http://api.example/index.php?m=Czfeedback&a=faqcat", baseParams(), "问题分类返回结果", new Answer() {
			@Override
			void ok(Gson gson, String json) {
				ClfyYjBean bean = gson.fromJson(json, ClfyYjBean.class);
				// A null data field keeps the previous categories and adapter.
				if (bean.data != null) {
					clfyData = bean.data;
					mlvClfy.setAdapter(new FeedBackClfyAdapter(context, clfyData));
				}
			}
		});
	}

	// 分类下的常见问题
	public void getCjwt(String catId) {
		AjaxParams params = baseParams();
		params.put("cat_id", catId);
		post("http://api.example/index.php?m=Czfeedback&a=faqlist", params, "常见问题返回结果", new Answer() {
			@Override
			void ok(Gson gson, String json) {
				FeedBackCjwtBean bean = gson.fromJson(json, FeedBackCjwtBean.class);
				// The old questions are cleared before the null check, so a reply with no data
				// empties the list.
				cjwtData.clear();
				if (bean.data != null) {
					cjwtData.addAll(bean.data);
				}
				cjwtAdapter.notifyDataSetChanged();
			}
		});
	}

	// 问题解答
	public void getCjwtDel(String faqId) {
		AjaxParams params = baseParams();
		params.put("faq_id", faqId);
		post("http://api.example/index.php?m=Czfeedback&a=faqshow", params, "问题解答返回结果", new Answer() {
			@Override
			void ok(Gson gson, String json) throws Exception {
				// A missing "data", "faq_title" or "faq_content" throws, post catches the
				// exception, and no dialog appears.
				JSONObject data = new JSONObject(json).getJSONObject("data");
				showText(data.getString("faq_title"), data.getString("faq_content"));
			}
		});
	}

	// 我的反馈
	public void getMyFeedBack() {
		post("http://api.example/index.php?m=Czfeedback&a=asklist", baseParams(), "我的反馈返回结果", new Answer() {
			@Override
			void ok(Gson gson, String json) {
				MyFeedBackBean bean = gson.fromJson(json, MyFeedBackBean.class);
				myData.clear();
				if (bean.data != null) {
					myData.addAll(bean.data);
				}
				myAdapter.notifyDataSetChanged();
			}
		});
	}

	// 反馈详情（含回复）
	public void getMyFeedBackDel(String askId) {
		AjaxParams params = baseParams();
		params.put("ask_id", askId);
		post("http://api.example/index.php?m=Czfeedback&a=askshow", params, "反馈详情返回结果", new Answer() {
			@Override
			void ok(Gson gson, String json) {
				FeedBackDelBean bean = gson.fromJson(json, FeedBackDelBean.class);
				if (bean.data != null) {
					String hf = bean.data.ask_hf;
					// A null or empty reply becomes "暂无回复". For ask_content "A" with no reply, the
					// dialog reads "A", a blank line, then "回复：暂无回复".
					if (hf == null || "".equals(hf)) {
						hf = "暂无回复";
					}
					showText("我的反馈", bean.data.ask_content + "\n\n回复：" + hf);
				}
			}
		});
	}

	// 提交反馈
	public void addFeedBack(String content) {
		AjaxParams params = baseParams();
		params.put("ask_content", content);
		// The loading dialog is created once and shown only for submissions. done closes it after
		// success, refusal, a parse error or a network failure.
		if (dialog == null) {
			dialog = new LoadingDialog(context);
		}
		dialog.show();
		post("http://api.example/index.php?m=Czfeedback&a=askadd", params, "提交反馈返回结果", new Answer() {
			@Override
			void ok(Gson gson, String json) {
				CustomToast.showToast(context, "提交成功", 1500);
				etContent.setText("");
				// Reloads the user's list so the new entry appears. The text box is cleared only
				// on result "1".
				getMyFeedBack();
			}

			@Override
			void refused(HttpResult res) {
				// A refusal shows the server's message and keeps the typed text for another try.
				CustomToast.showToast(context, res.getMsg(), 1500);
			}

			@Override
			void done() {
				dialog.dismiss();
			}
		});
	}

}
