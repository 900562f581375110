/*
 * Shows an order list split across four tabs, sending list_type 0 to 3 to the server, with paging
 * by pull-to-refresh and load-more. A tab select or a refresh resets page to 1 and clears the
 * shared list before http() posts. A load-more increments page and appends. Replies are checked
 * against the tab that was current when the request was sent. The first page of each load builds a
 * fresh ServerListAdapter over the shared list with the reply's first image prefix. The intent
 * extra "type" picks the starting tab.
 */
package com.quasalin.app.czServer;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.BaseActivity;
import com.quasalin.app.R;
import com.quasalin.app.bean.SeverOrderBean;
import com.quasalin.app.czServer.adapter.ServerListAdapter;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.view.ToaUtis;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerOrderList extends BaseActivity implements View.OnClickListener {
	private ListView mai_order_list;
	private ServerListAdapter sla;
	private RelativeLayout relLay_mystore_back;
	/**
	 * Tab index sent as list_type; http() captures it when a request starts so replies arriving
	 * after a tab switch can be told apart.
	 */
	private int list_type = 0;
	private RelativeLayout quan,dai,yi,tui;
	private TextView tv_quan,tv_dai,tv_yi,tv_tui;
	/**
	 * Page number sent with each request, starting at 1; it is reset to 1 on a tab switch or
	 * refresh and incremented on load-more.
	 */
	private int page=1;
	private Handler handler_page;
	private SwipyRefreshLayout swip_honepage;
	/**
	 * Shared with the adapter; it is cleared before page-1 loads and extended by each successful
	 * reply.
	 */
	private List<SeverOrderBean.DataBean>list;
	private String type;
	private LinearLayout Lay_null;
	/**
	 * First entry of the reply's imgprefix array, handed to the adapter only when the adapter is
	 * created.
	 */
	private String tou;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_serveroderlist);
		initview();
		Listen();
	}
	
	private void http() {
		// Taken before the request so onSuccess can drop the reply if the user switched tabs
		// meanwhile; a dropped reply changes neither the list nor the spinner.
		final int reqType = list_type;
		// The list has usually just been cleared, so notifying now empties the visible rows while
		// the request runs.
		if (sla != null) {
			sla.notifyDataSetChanged();
		}
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(this, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		params.put("list_type", "" + list_type);
		params.put("page", ""+page);
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example/index.php?m=CzServeOrder&a=buyerList", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object o) {
						super.onSuccess(o);
						Log.e("买家订单列表返回", o.toString());
						if (reqType != list_type) {
							return;
						}
						try {
							JSONObject obj = new JSONObject(o.toString());
							// Only result "1" counts as success; otherwise the server's msg is
							// shown and the list is left as it was.
							if (obj.getString("result").equals("1")) {
								
								JSONArray imgprefix = obj.getJSONArray("imgprefix");
								tou = imgprefix.getString(0);
								
								
								Gson g=new Gson();
								SeverOrderBean sob=g.fromJson(o.toString(),SeverOrderBean.class);
								list.addAll(sob.getData());
							// Page 1 builds a new adapter over the shared list. Later pages only
							// notify once an adapter exists, because it already holds the list that addAll just
							// extended. Any reset must set page to 1 so an adapter gets created.
							if (page==1 || sla==null) {
								sla = new ServerListAdapter(ServerOrderList.this,list,tou);
								mai_order_list.setAdapter(sla);
							}else{
								sla.notifyDataSetChanged();
							}
							} else {
								ToaUtis.show(ServerOrderList.this,obj.getString("msg"));
							}
							// The refresh spinner stops on any reply for the current tab, whether
							// it succeeded, failed or could not be parsed, and on a network failure.
							swip_honepage.setRefreshing(false);
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that cannot be read as JSON stops the spinner and shows a
							// load-failed toast.
							swip_honepage.setRefreshing(false);
							CustomToast.showToast(ServerOrderList.this, "数据加载失败", 1000);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// This path has no tab check, so a failed request from an earlier tab
						// still stops the spinner and shows the network toast.
						super.onFailure(t, errorNo, strMsg);
						swip_honepage.setRefreshing(false);
						CustomToast.showToast(ServerOrderList.this, "网络不可用",1000);
					}
				});
	}

	private void Listen() {
		relLay_mystore_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		quan.setOnClickListener(this);
		dai.setOnClickListener(this);
		yi.setOnClickListener(this);
		tui.setOnClickListener(this);
	}

	private void initview() {
		type=getIntent().getStringExtra("type");
		list=new ArrayList<SeverOrderBean.DataBean>();
		relLay_mystore_back=(RelativeLayout) findViewById(R.id.relLay_mystore_back);
		quan = (RelativeLayout) findViewById(R.id.quan);
		dai = (RelativeLayout) findViewById(R.id.dai);
		yi = (RelativeLayout) findViewById(R.id.yi);
		tui = (RelativeLayout) findViewById(R.id.tui);
		tv_quan = (TextView)findViewById(R.id.tv_quan);
		tv_dai = (TextView)findViewById(R.id.tv_dai);
		tv_yi = (TextView)findViewById(R.id.tv_yi);
		tv_tui = (TextView)findViewById(R.id.tv_tui);
		Lay_null=(LinearLayout)findViewById(R.id.Lay_null);
		// 刷新加载
		handler_page=new Handler();
		swip_honepage=(SwipyRefreshLayout) findViewById(R.id.swip_user_honepage);
		// The spinner starts on, so the first load, started below by the tab select, shows
		// progress until its reply stops it.
		swip_honepage.setRefreshing(true);
		swip_honepage.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(int index) {
				// Refresh waits 2000 ms, then restarts at page 1 with an empty list, the reset the
				// adapter rule in http() relies on.
				handler_page.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						page=1;
						list.clear();
						http();
					}
				}, 2000);
			}
			
			@Override
			public void onLoad(int index) {
				// Load-more waits 100 ms, then asks for the next page, whose items are appended to
				// the list.
				handler_page.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						page++;
						http();
					}
				}, 100);
			}
		});
		mai_order_list = (ListView)findViewById(R.id.mai_order_list);
		// Only the values "0" to "3" select a tab and start the first load.
		if (type.equals("0")) {
			selectQuanTab();
		}
		if (type.equals("1")) {
			selectDaiTab();
		}
		if (type.equals("2")) {
			selectYiTab();
		}
		if (type.equals("3")) {
			selectTuiTab();
		}
	}
	
	/**
	 * Each tab select colors its own label with xuan and the others with shangchuan, then resets
	 * paging and sets list_type before calling http(), which reads list_type when it starts.
	 */
	private void selectQuanTab(){
		tv_dai.setTextColor(getResources().getColor(R.color.shangchuan));
		tv_yi.setTextColor(getResources().getColor(R.color.shangchuan));
		tv_tui.setTextColor(getResources().getColor(R.color.shangchuan));
		tv_quan.setTextColor(getResources().getColor(R.color.xuan));
		page=1;
		list.clear();
		list_type = 0;
		http();
	}
	
	private void selectDaiTab(){
		tv_quan.setTextColor(getResources().getColor(R.color.shangchuan));
		tv_yi.setTextColor(getResources().getColor(R.color.shangchuan));
		tv_tui.setTextColor(getResources().getColor(R.color.shangchuan));
		tv_dai.setTextColor(getResources().getColor(R.color.xuan));
		page=1;
		list.clear();
		list_type = 1;
		http();
	}
	
	private void selectYiTab(){
		tv_quan.setTextColor(getResources().getColor(R.color.shangchuan));
		tv_dai.setTextColor(getResources().getColor(R.color.shangchuan));
		tv_tui.setTextColor(getResources().getColor(R.color.shangchuan));
		tv_yi.setTextColor(getResources().getColor(R.color.xuan));
		page=1;
		list.clear();
		list_type = 2;
		http();
	}
	
	private void selectTuiTab(){
		tv_quan.setTextColor(getResources().getColor(R.color.shangchuan));
		tv_yi.setTextColor(getResources().getColor(R.color.shangchuan));
		tv_dai.setTextColor(getResources().getColor(R.color.shangchuan));
		tv_tui.setTextColor(getResources().getColor(R.color.xuan));
		page=1;
		list.clear();
		list_type = 3;
		http();
	}

	@Override
	public void onClick(View v) {
		// Tapping a tab, including the one already selected, reloads it from page 1.
		switch (v.getId()) {
		case R.id.quan:
			selectQuanTab();
			break;
		case R.id.dai:
			selectDaiTab();
			break;
		case R.id.yi:
			selectYiTab();
			break;
		case R.id.tui:
			selectTuiTab();
			break;
		default:
			break;
		}
	}



}
