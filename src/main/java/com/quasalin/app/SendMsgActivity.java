/*
 * Two requests share sid and the cached user id. getMsgList rebuilds the whole list adapter from
 * data.msgs and sets the title to dpname. sendMsg posts the text, and on success clears the input
 * and calls getMsgList again so the new message shows up. No dialog is used, and network failures
 * only show a toast.
 */
package com.quasalin.app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 给店铺发消息：活动信息里点一个店铺（extra "sid"为店铺id）进入，显示与该店铺的往来消息，可以回复。
 */
public class SendMsgActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private TextView tvTitle;
	private ListView lvMsg;
	private EditText etContent;
	private Button btnSend;
	private Context context;
	/**
	 * Read from the extra and sent with both the list request and the send request.
	 */
	private String sid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_send_msg);
		context = this;
		sid = getIntent().getStringExtra("sid");
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_sendmsg_back);
		tvTitle = (TextView) findViewById(R.id.tv_sendmsg_title);
		lvMsg = (ListView) findViewById(R.id.lv_sendmsg_content);
		etContent = (EditText) findViewById(R.id.et_sendmsg_content);
		btnSend = (Button) findViewById(R.id.btn_sendmsg_send);
		relLayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes input that holds only whitespace count as empty.
				String content = etContent.getText().toString().trim();
				if ("".equals(content)) {
					CustomToast.showToast(context, "请输入消息内容", 1500);
				} else {
					sendMsg(content);
				}
			}
		});
		getMsgList();
	}

	public void getMsgList() {
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("sid", sid);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://api.example/index.php?m=Czpush&a=msglist", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("店铺消息返回结果", (String) t);
				// The rows are built fresh, so a failure or a result other than "1" replaces the
				// list with an empty adapter.
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				try {
					JSONObject obj = new JSONObject((String) t);
					if (obj.getString("result").equals("1")) {
						JSONObject data = obj.getJSONObject("data");
						String dpname = data.getString("dpname");
						tvTitle.setText(dpname);
						JSONArray array = data.getJSONArray("msgs");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = array.getJSONObject(i);
							Map<String, String> row = new HashMap<String, String>();
							// Only a "from" value of "user" is labeled "我"; every other sender is
							// shown with the shop name.
							String who = "user".equals(jo.getString("from")) ? "我" : dpname;
							// Appending "000" is the string form of multiplying the date value by
							// 1000 before DateUtils.timet formats it.
							row.put("who", who + "  " + DateUtils.timet(jo.getString("date") + "000"));
							row.put("content", jo.getString("content"));
							rows.add(row);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// simple_list_item_2 shows the sender and time line in text1 and the message in
				// text2.
				lvMsg.setAdapter(new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
						new String[] { "who", "content" }, new int[] { android.R.id.text1, android.R.id.text2 }));
				// Passes the row count, one past the last index, to move the list toward its end,
				// where the newest messages are.
				lvMsg.setSelection(rows.size());
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	public void sendMsg(String content) {
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("sid", sid);
		params.put("content", content);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://api.example/index.php?m=Czpush&a=sendmsg", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("发送消息返回结果", (String) t);
				try {
					JSONObject obj = new JSONObject((String) t);
					// On success the input is cleared and the list is reloaded; otherwise the
					// server's msg is shown and the typed text is kept for another try.
					if (obj.getString("result").equals("1")) {
						etContent.setText("");
						getMsgList();
					} else {
						CustomToast.showToast(context, obj.getString("msg"), 1500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

}
