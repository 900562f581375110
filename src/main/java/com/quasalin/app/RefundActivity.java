/*
 * getRefundList loads refund orders into scData and sets a fresh RefundGroupAdapter after every
 * response, showing tvNull when the list is empty. Each group row nests a MyListView driven by
 * RefundOrderChildAdapter, with this activity registered as its ResultGroupInterface.
 * resultGroupParam receives the group index from that adapter and opens the refund detail page.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.RefundOrderChildAdapter;
import com.quasalin.app.bean.ObligBean;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.JsonUtil;
import com.quasalin.app.utils.LoadingDialog;
import com.quasalin.app.view.MyListView;
import com.google.gson.Gson;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 退款/售后：申请过退款的订单，每个店铺订单一行（商品用RefundOrderChildAdapter列出），
 * 点商品进入RefundOrderDetaileActivity查看退款详情。
 */
public class RefundActivity extends BaseActivity implements RefundOrderChildAdapter.ResultGroupInterface {

	private RelativeLayout relLayBack;
	private ListView lvRefund;
	private TextView tvNull;
	private LoadingDialog dialog;
	private Context context;
	/**
	 * Holds one ObligBean per shop order; its index is the group position the child adapter
	 * reports back.
	 */
	private ArrayList<ObligBean> scData = new ArrayList<ObligBean>();
	/**
	 * The image prefix handed to each child adapter, taken from the second entry of imgprefix.
	 */
	private String childIp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_refund);
		context = this;
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_refund_back);
		lvRefund = (ListView) findViewById(R.id.lv_refund_content);
		tvNull = (TextView) findViewById(R.id.tv_refund_null);
		relLayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog = new LoadingDialog(context);
		dialog.show();
		getRefundList();
	}

	public void getRefundList() {
		AjaxParams params = new AjaxParams();
		params.put("userid", CacheUtils.getString(context, "user_id", ""));
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://api.example/index.php?m=Czorder&a=refundlist", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("退款列表返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					if (res.getResult().equals("1")) {
						JSONObject job = new JSONObject((String) t);
						JSONArray array = job.getJSONArray("data");
						// getString(1) reads the second element; a shorter array throws and skips
						// the rest of parsing.
						childIp = job.getJSONArray("imgprefix").getString(1);
						// The list is cleared only after a "1" result and the prefix read succeed,
						// so a failed parse keeps the previous entries.
						scData.clear();
						for (int i = 0; i < array.length(); i++) {
							scData.add(JsonUtil.jsonStringToObject(array.getJSONObject(i).toString(), ObligBean.class));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The adapter is set even when the result is not "1" or parsing failed, so the
				// empty text can appear in those cases too.
				lvRefund.setAdapter(new RefundGroupAdapter());
				tvNull.setVisibility(scData.size() == 0 ? View.VISIBLE : View.GONE);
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

	/** 退款状态：1等待卖家同意 2驳回 3通过 4完成 5申诉中 */
	private String tkztText(String tkzt) {
		if ("1".equals(tkzt)) {
			return "等待卖家同意";
		} else if ("2".equals(tkzt)) {
			return "退款已被驳回";
		} else if ("3".equals(tkzt)) {
			return "退款通过";
		} else if ("4".equals(tkzt)) {
			return "退款完成";
		} else if ("5".equals(tkzt)) {
			return "申诉中";
		}
		return "";
	}

	@Override
	public void resultGroupParam(String json, int groupPosition) {
		ObligBean bean = scData.get(groupPosition);
		Intent intent = new Intent(context, RefundOrderDetaileActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("json", json);
		// Status and order number come from the group, not the tapped item: the status is the
		// first product's list_tkzt.
		bundle.putString("tkzt", bean.allsp.get(0).list_tkzt);
		bundle.putString("orderNum", bean.dp.list_dplistnumber);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/** 一个店铺订单一行：店铺名、退款状态和商品列表 */
	class RefundGroupAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return scData.size();
		}

		@Override
		public Object getItem(int position) {
			return scData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New views are built on every call and convertView is not used, so each row recreates
			// its nested list and adapter.
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView tvDp = new TextView(context);
			tvDp.setPadding(20, 20, 20, 10);
			ObligBean bean = scData.get(position);
			// The shop name is followed by four spaces and the status text tkztText derives from
			// the first product.
			tvDp.setText(bean.dp.dp_name + "    " + tkztText(bean.allsp.get(0).list_tkzt));
			row.addView(tvDp);
			MyListView mlvChild = new MyListView(context, null);
			RefundOrderChildAdapter childAdapter = new RefundOrderChildAdapter(context, bean.allsp, position, childIp, scData);
			// Registering this activity lets taps in the nested list reach resultGroupParam.
			childAdapter.setResultGroupInterface(RefundActivity.this);
			mlvChild.setAdapter(childAdapter);
			row.addView(mlvChild);
			return row;
		}
	}

}
