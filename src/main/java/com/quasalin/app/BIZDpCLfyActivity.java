/*
 * Shows a shop's two-level category tree as one flat list and opens that shop's product list for
 * the tapped category. getClfy posts the shop id and builds the rows as each group followed by its
 * indented children. It fills flIds in the same order, so a row position maps straight to a
 * category id. The "all" label opens the same product list with an empty category.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.bean.BIZDpClfyBean;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 店铺宝贝分类：店铺（extra "sid"）自定义的两级分类(Czdpcat/getShopCat)，点击一个分类或“全部宝贝”进入
 * BIZDpcpActivity（extras "sid"、"dpfl"，全部宝贝时dpfl为空）。
 */
public class BIZDpCLfyActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private TextView tvAll;
	private ListView lvClfy;
	private Context context;
	private String sid;
	/** 列表每行对应的分类编号，与显示的名称一一对应 */
	private List<String> flIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_biz_dp_clfy);
		context = this;
		sid = getIntent().getStringExtra("sid");
		viewInit();
		// The dialog opened here is closed by getClfy's reply on every path.
		showDialog();
		getClfy();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_bizclfy_back);
		tvAll = (TextView) findViewById(R.id.tv_bizclfy_all);
		lvClfy = (ListView) findViewById(R.id.lv_bizclfy_content);
		relLayBack.setOnClickListener(new onclick());
		tvAll.setOnClickListener(new onclick());
		lvClfy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes flIds directly, because the adapter is built from names in
				// the same order.
				openDpcp(flIds.get(position));
			}
		});
	}

	private void openDpcp(String dpfl) {
		Intent intent = new Intent(context, BIZDpcpActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("sid", sid);
		bundle.putString("dpfl", dpfl);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 获取店铺分类
	 */
	public void getClfy() {
		AjaxParams params = new AjaxParams();
		params.put("sid", sid);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czdpcat&a=getShopCat", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("店铺分类返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					if (res.getResult().equals("1")) {
						BIZDpClfyBean bean = gson.fromJson((String) t, BIZDpClfyBean.class);
						List<String> names = new ArrayList<String>();
						// Cleared before refilling so that rows and ids stay aligned if the list
						// is loaded again.
						flIds.clear();
						if (bean.data != null) {
							// Group A with children B and C, then group D, gives the rows A,
							// indented B, indented C, D, with ids in that same order. A null data
							// or sondata simply adds no rows.
							for (BIZDpClfyBean.GetBIZDpClfy group : bean.data) {
								names.add(group.dp_flname);
								flIds.add(group.dp_id);
								if (group.sondata != null) {
									for (BIZDpClfyBean.GetBIZDpClfy.BIZDpClfyChild child : group.sondata) {
										// Six leading spaces mark a child row on screen only;
										// flIds holds the bare id whatever the level.
										names.add("      " + child.dp_flname);
										flIds.add(child.dp_id);
									}
								}
							}
						}
						lvClfy.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after success, after a non-"1" result and after a parse failure, so the
				// dialog never stays up once a reply arrives.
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
			case R.id.relLay_bizclfy_back:
				finish();
				break;
			case R.id.tv_bizclfy_all:
				openDpcp("");
				break;
			default:
				break;
			}
		}
	}

}
