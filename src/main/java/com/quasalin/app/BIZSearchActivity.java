/*
 * Searches one shop's products by keyword and opens the detail screen for a tapped result. The
 * search button trims the input, rejects an empty keyword, shows the loading dialog and calls
 * search. search's reply switches between the result list and the empty label, and spData keeps
 * the last non-empty result so that row taps map to product ids.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.BIZZxspAdapter;
import com.quasalin.app.bean.BIZSplbBean;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 店内搜索：在店铺（extra "sid"）在售的宝贝中按关键字搜索(Czprodlist/dpprod)，点击进入GoodsDetaileActivity。
 */
public class BIZSearchActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private EditText etKey;
	private TextView tvSearch;
	private TextView tvNull;
	private ListView lvGoods;
	private Context context;
	private String sid;
	/**
	 * Replaced only when a search returns items; an empty or failed search hides the list but
	 * keeps the old data.
	 */
	private List<BIZSplbBean.GetBIZSplb> spData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_biz_search);
		context = this;
		sid = getIntent().getStringExtra("sid");
		viewInit();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_bizsearch_back);
		etKey = (EditText) findViewById(R.id.et_bizsearch_key);
		tvSearch = (TextView) findViewById(R.id.tv_bizsearch_search);
		tvNull = (TextView) findViewById(R.id.tv_bizsearch_null);
		lvGoods = (ListView) findViewById(R.id.lv_bizsearch_content);
		relLayBack.setOnClickListener(new onclick());
		tvSearch.setOnClickListener(new onclick());
		lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, GoodsDetaileActivity.class);
				Bundle bundle = new Bundle();
				// The position indexes spData, the list the current adapter was built from.
				bundle.putString("goods_id", spData.get(position).p_id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 店内按关键字搜索商品
	 */
	public void search(String keyword) {
		AjaxParams params = new AjaxParams();
		params.put("sid", sid);
		params.put("keyword", keyword);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czprodlist&a=dpprod", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("店内搜索返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					// A non-"1" result is shown like no match: the list is hidden and the empty
					// label shown.
					if (res.getResult().equals("1")) {
						BIZSplbBean bean = gson.fromJson((String) t, BIZSplbBean.class);
						if (bean.data != null && bean.data.size() > 0) {
							spData = bean.data;
							// Row images are built with the first entry of the reply's image
							// prefix list.
							lvGoods.setAdapter(new BIZZxspAdapter(context, spData, res.getImgprefix().get(0)));
							lvGoods.setVisibility(View.VISIBLE);
							tvNull.setVisibility(View.GONE);
						} else {
							lvGoods.setVisibility(View.GONE);
							tvNull.setVisibility(View.VISIBLE);
						}
					} else {
						lvGoods.setVisibility(View.GONE);
						tvNull.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after every successful reply, including a parse failure, so the dialog
				// opened by the search tap always closes.
				cancleDialog();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				cancleDialog();
				CustomToast.showToast(context, "网络出现状况，请检查网络", 1500);
			}
		});
	}

	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_bizsearch_back:
				finish();
				break;
			case R.id.tv_bizsearch_search:
				// Whitespace-only input counts as empty and only shows a toast, with no request.
				String keyword = etKey.getText().toString().trim();
				if ("".equals(keyword)) {
					ToaUtis.show(context, "请输入搜索内容");
					return;
				}
				// The dialog opened here is closed by the reply handlers in search.
				showDialog();
				search(keyword);
				break;
			default:
				break;
			}
		}
	}

}
