/*
 * Fetches the user's health reminders once, when the page opens, and lists each one as a two-line
 * row of title and dated content in a stock SimpleAdapter. The request is signed with
 * BaseMethod.sign over a map that holds only userId; the same value is also sent as a plain
 * parameter. The loading dialog is shown before the call and dismissed in both the success and the
 * failure callback.
 */
package com.quasalin.app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quasalin.app.base.BaseMethod;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.DateUtils;
import com.quasalin.app.utils.LoadingDialog;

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
 * 健康提醒：宠物的驱虫、疫苗等提醒。服务端取出后即记为已读，首页的未读标记随之消失。
 */
public class MessageJktxActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private ListView lvJktx;
	private TextView tvNull;
	private LoadingDialog dialog;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_message_jktx);
		context = this;
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_jktx_back);
		lvJktx = (ListView) findViewById(R.id.lv_jktx_content);
		tvNull = (TextView) findViewById(R.id.tv_jktx_null);
		relLayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog = new LoadingDialog(context);
		dialog.show();
		getHealth();
	}

	public void getHealth() {
		// Only the keys in this map go into the signature; params carries its own copy of userId
		// plus the sign.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", CacheUtils.getString(context, "user_id", ""));
		AjaxParams params = new AjaxParams();
		params.put("userId", CacheUtils.getString(context, "user_id", ""));
		params.put("sign", BaseMethod.sign(map));
		new FinalHttp().post("http://api.example/index.php?g=V1&m=Msgc&a=health", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("健康提醒返回结果", (String) t);
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				try {
					JSONObject obj = new JSONObject((String) t);
					// Rows are built only when status is 200 and result is 1; any other pair
					// leaves the list empty and shows the empty text.
					if (obj.getInt("status") == 200 && obj.getInt("result") == 1) {
						JSONArray array = obj.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = array.getJSONObject(i);
							Map<String, String> row = new HashMap<String, String>();
							row.put("title", jo.getString("title"));
							// Three zeros are appended to the date string before DateUtils.timet,
							// so "1500000000" is passed as "1500000000000"; the result and the
							// content are joined by two spaces to form the second line.
							row.put("content", DateUtils.timet(jo.getString("date") + "000") + "  " + jo.getString("content"));
							rows.add(row);
						}
					}
				} catch (Exception e) {
					// An exception part way through the array keeps the rows added before it, and
					// the adapter below still shows them.
					e.printStackTrace();
				}
				lvJktx.setAdapter(new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
						new String[] { "title", "content" }, new int[] { android.R.id.text1, android.R.id.text2 }));
				tvNull.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

}
