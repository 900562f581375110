/*
 * Shows shop search results, either from a reply handed in by the opener or from a search run on
 * this screen. Both paths end in showResult, which parses the reply, builds a fresh adapter and
 * toggles the empty-list label. search posts the keyword and hands the raw reply to showResult
 * before it closes the loading dialog.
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
import android.widget.TextView;

import com.quasalin.app.adapter.DpSearchResultAdapter;
import com.quasalin.app.bean.DpSearchResultBean;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺搜索结果。KeyWordActivity把店铺搜索（Czsearch/slist，catid "2"）的整个返回放在"json"里、
 * 关键字放在"title"里；没有extras时（从SearchActivity打开）由本页输入关键字再搜。
 */
public class DpSearchResultActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private EditText etKey;
	private Button btnSearch;
	private ListView lvDp;
	private TextView tvNull;
	private LoadingDialog dialog;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dp_search_result);
		context = this;
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_dpsr_back);
		etKey = (EditText) findViewById(R.id.et_dpsr_key);
		btnSearch = (Button) findViewById(R.id.btn_dpsr_search);
		lvDp = (ListView) findViewById(R.id.lv_dpsr_content);
		tvNull = (TextView) findViewById(R.id.tv_dpsr_null);
		relLayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = etKey.getText().toString().trim();
				// If the trimmed input is empty, a toast asks for a name and no request is sent.
				if ("".equals(key)) {
					CustomToast.showToast(context, "请输入店铺名称", 1500);
				} else {
					search(key);
				}
			}
		});
		// The opener's keyword is shown in the box, so a new search can start from it.
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			etKey.setText(title);
		}
		String json = getIntent().getStringExtra("json");
		if (json != null) {
			showResult(json);
		}
	}

	/**
	 * A parse failure, a result other than "1" or a null data field leaves the list empty. For
	 * example, a reply with result "0" gives an empty adapter and a visible tvNull.
	 */
	public void showResult(String json) {
		Gson gson = new Gson();
		List<DpSearchResultBean.GetDpSearchResult> dpData = new ArrayList<DpSearchResultBean.GetDpSearchResult>();
		String dpIp = "", spIp = "";
		try {
			HttpResult res = gson.fromJson(json, HttpResult.class);
			if (res.getResult().equals("1") && res.getData() != null) {
				DpSearchResultBean bean = gson.fromJson(json, DpSearchResultBean.class);
				dpData = bean.data;
				// The first and second entries of "imgprefix" go to the adapter in that order. If
				// the array is missing, the exception comes after dpData is set, so rows still
				// show, and any prefix not yet read stays empty.
				JSONArray ary = new JSONObject(json).getJSONArray("imgprefix");
				dpIp = ary.getString(0);
				spIp = ary.getString(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		lvDp.setAdapter(new DpSearchResultAdapter(context, dpData, dpIp, spIp));
		tvNull.setVisibility(dpData.size() == 0 ? View.VISIBLE : View.GONE);
	}

	public void search(String keywords) {
		AjaxParams params = new AjaxParams();
		params.put("keywords", keywords);
		params.put("catid", "2");
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		// The dialog is made once and reused by later searches.
		if (dialog == null) {
			dialog = new LoadingDialog(context);
		}
		dialog.show();
		new FinalHttp().post("http://pet.example/index.php?m=Czsearch&a=slist", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("关键字店铺搜索返回结果", (String) t);
				// The list is rebuilt before the dialog closes, and showResult catches its own
				// parse errors.
				showResult((String) t);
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
