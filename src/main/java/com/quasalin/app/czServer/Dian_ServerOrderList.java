/*
 * Lists a shop's service orders in four tabs (all, pending, used, refund) with pull-to-refresh and
 * load-more paging. initview builds an empty backing list and a refresh layout whose callbacks
 * reset or advance page after a delay. http() posts the shop id, list_type and page, then appends
 * each returned order to that list. One adapter over the same list is created on the first
 * non-empty response. The page and list_type fields are shared by the tab clicks, the refresh
 * callbacks and the request callback, which compares list_type to drop replies meant for another
 * tab. Tapping a row opens Dian_Order_detail with that order's id.
 */
package com.quasalin.app.czServer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.czServer.adapter.DianServerListAdapter;
import com.quasalin.app.czServer.bean.DianOrderBean;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout.OnRefreshListener;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @内容：店铺服务订单列表
 */
public class Dian_ServerOrderList extends BaseActivity implements
		OnClickListener {
	/**
	 * quan, dai, yi and tui are the four tab rows, sending list_type 0, 1, 2 and 3.
	 */
	private RelativeLayout relLay_mystore_back, quan, dai, yi, tui;
	private TextView tv_quan, tv_dai, tv_yi, tv_tui;
	private String userId;
	/**
	 * page is the 1-based page number sent with each request; list_type is the tab filter sent
	 * with it.
	 */
	private int page = 1, list_type = 0;
	private ListView dian_order_list;
	private DianServerListAdapter sla;
	private List<DianOrderBean> list;
	private LinearLayout Lay_null;
	private Handler handler_page;
	private SwipyRefreshLayout swip_honepage;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_serverorderlist);
		initview();
		http();
		Listen();
	}

	private void http() {
		// The tab is captured at send time so a reply arriving after the user switched tabs is
		// ignored; without this, orders from the old tab would be appended to the freshly cleared
		// list.
		final int type = list_type;
		AjaxParams params = new AjaxParams();
		params.put("dp_id", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "YOUR_APPID");
		params.put("appselect", "YOUR_APPSELECT");
		params.put("list_type", list_type + "");
		params.put("page", page + "");
		FinalHttp fh = new FinalHttp();
		fh.post("http://shop.example/index.php?"
				+ "m=CzServeOrder&a=orderList", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object o) {
						super.onSuccess(o);
						if (type != list_type) {
							return;
						}

						try {
							JSONObject obj = new JSONObject(o.toString());

							String tou = obj.getJSONArray("imgprefix")
									.getString(0);
							JSONArray arr = obj.getJSONArray("data");
							JSONObject sum = obj.getJSONObject("sum");

							// Tab counts come from the sum object of every accepted reply, so any
							// page load refreshes them.
							tv_quan.setText("全部(" + sum.getString("order_total")
									+ ")");
							tv_dai.setText("待使用("
									+ sum.getString("order_pending") + ")");
							tv_yi.setText("已使用("
									+ sum.getString("order_alread") + ")");
							tv_tui.setText("退款("
									+ sum.getString("order_cancel") + ")");

							// Only an empty first page shows the empty view; an empty later page
							// takes the else branch, appends nothing and keeps the rows already
							// shown.
							if (arr.length() == 0 && page == 1) {
								CustomToast.showToast(
										Dian_ServerOrderList.this,
										"没有更多数据了", 500);
								Lay_null.setVisibility(View.VISIBLE);
								swip_honepage.setVisibility(View.GONE);

							} else {
								Lay_null.setVisibility(View.GONE);
								swip_honepage.setVisibility(View.VISIBLE);
								for (int i = 0; i < arr.length(); i++) {
									JSONObject oo = arr.getJSONObject(i);

									list.add(new DianOrderBean(
											oo.getString("order_ddzt"), oo
													.getString("order_id"), oo
													.getString("order_paytime"),
											oo.getString("order_picname"), oo
													.getString("order_pictype"),
											oo.getString("order_servename"), oo
													.getString("order_serveprice"),
											oo.getString("order_serveid"), oo
													.getString("order_tkzt")));
								}

								// The adapter is made once over the same list object, so clear()
								// and add() elsewhere reach it through notifyDataSetChanged. The
								// prefix tou it keeps comes from that first reply only.
								if (sla == null) {
									sla = new DianServerListAdapter(
											Dian_ServerOrderList.this, list, tou);
									dian_order_list.setAdapter(sla);
								}
								sla.notifyDataSetChanged();
							}
							swip_honepage.setRefreshing(false);
						} catch (JSONException e) {
							e.printStackTrace();
							swip_honepage.setRefreshing(false);
							CustomToast.showToast(Dian_ServerOrderList.this,
									"数据异常", 1000);
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Undoing the increment made by onLoad makes the next load-more ask for
						// the same page again; page never drops below 1 here.
						if (page > 1) {
							page--;
						}
						swip_honepage.setRefreshing(false);
						CustomToast
								.showToast(Dian_ServerOrderList.this,
										"网络不可用", 1000);
					}
				});
	}

	private void Listen() {
		relLay_mystore_back.setOnClickListener(this);
		quan.setOnClickListener(this);
		dai.setOnClickListener(this);
		yi.setOnClickListener(this);
		tui.setOnClickListener(this);
		dian_order_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent(Dian_ServerOrderList.this,
						Dian_Order_detail.class);
				// position indexes the shared list directly; only order_id is passed, so the
				// detail screen uses its details action, not the code lookup.
				in.putExtra("order_id", list.get(position)
						.getOrder_id());
				startActivity(in);
			}
		});
	}

	private void initview() {
		list = new ArrayList<DianOrderBean>();
		userId = CacheUtils.getString(this, "user_id", "");
		relLay_mystore_back = (RelativeLayout) findViewById(R.id.relLay_mystore_back);
		quan = (RelativeLayout) findViewById(R.id.quan);
		dai = (RelativeLayout) findViewById(R.id.dai);
		yi = (RelativeLayout) findViewById(R.id.yi);
		tui = (RelativeLayout) findViewById(R.id.tui);
		Lay_null = (LinearLayout) findViewById(R.id.Lay_null);
		tv_quan = (TextView) findViewById(R.id.tv_quan);
		tv_dai = (TextView) findViewById(R.id.tv_dai);
		tv_yi = (TextView) findViewById(R.id.tv_yi);
		tv_tui = (TextView) findViewById(R.id.tv_tui);
		dian_order_list = (ListView) findViewById(R.id.dian_order_list);

		handler_page = new Handler();
		swip_honepage = (SwipyRefreshLayout) findViewById(R.id.swip_user_honepage);
		// The spinner starts on because onCreate sends the first request right after initview.
		swip_honepage.setRefreshing(true);

		swip_honepage.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(int index) {
				// Refresh waits 2000 ms, then restarts from page 1 with an emptied list.
				handler_page.postDelayed(new Runnable() {
					public void run() {
						page = 1;
						list.clear();
						http();
					}
				}, 2000);
			}

			@Override
			public void onLoad(int index) {
				// Load-more waits 1000 ms and asks for the next page; a failed request steps page
				// back.
				handler_page.postDelayed(new Runnable() {
					public void run() {
						page++;
						http();
					}
				}, 1000);
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLay_mystore_back:
			finish();
			break;
		// Each tab highlights its own label, greys the other three, resets page, empties the list
		// and notifies the adapter before setting list_type. Stale rows therefore vanish at once,
		// and the check in http() drops any reply still in flight for the old tab.
		case R.id.quan:
			tv_dai.setTextColor(getResources().getColor(R.color.shangchuan));
			tv_yi.setTextColor(getResources().getColor(R.color.shangchuan));
			tv_tui.setTextColor(getResources().getColor(R.color.shangchuan));
			tv_quan.setTextColor(getResources().getColor(R.color.xuan));
			page = 1;
			list.clear();
			if (sla != null) sla.notifyDataSetChanged();
			list_type = 0;
			http();
			break;
		case R.id.dai:
			tv_quan.setTextColor(getResources().getColor(R.color.shangchuan));
			tv_yi.setTextColor(getResources().getColor(R.color.shangchuan));
			tv_tui.setTextColor(getResources().getColor(R.color.shangchuan));
			tv_dai.setTextColor(getResources().getColor(R.color.xuan));
			page = 1;
			list.clear();
			if (sla != null) sla.notifyDataSetChanged();
			list_type = 1;
			http();
			break;
		case R.id.yi:
			tv_quan.setTextColor(getResources().getColor(R.color.shangchuan));
			tv_dai.setTextColor(getResources().getColor(R.color.shangchuan));
			tv_tui.setTextColor(getResources().getColor(R.color.shangchuan));
			tv_yi.setTextColor(getResources().getColor(R.color.xuan));
			page = 1;
			list.clear();
			if (sla != null) sla.notifyDataSetChanged();
			list_type = 2;
			http();
			break;
		case R.id.tui:
			tv_quan.setTextColor(getResources().getColor(R.color.shangchuan));
			tv_yi.setTextColor(getResources().getColor(R.color.shangchuan));
			tv_dai.setTextColor(getResources().getColor(R.color.shangchuan));
			tv_tui.setTextColor(getResources().getColor(R.color.xuan));
			page = 1;
			list.clear();
			if (sla != null) sla.notifyDataSetChanged();
			list_type = 3;
			http();
			break;
		default:
			break;
		}
	}
}
