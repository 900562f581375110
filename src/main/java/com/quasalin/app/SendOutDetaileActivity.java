package com.quasalin.app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quasalin.app.bean.GetAddrBean;
import com.quasalin.app.bean.ObligBean;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.DateUtils;
import com.quasalin.app.utils.HttpResult;
import com.quasalin.app.utils.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 待发货订单详情：打开者以"json"传入整个店铺订单（ObligBean）。显示收货地址（服务端取）、
 * 订单号、时间、商品和合计，可以提醒卖家发货。
 */
public class SendOutDetaileActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private TextView tvName, tvMobile, tvAddr, tvDpName, tvOrderNum, tvCreateTime, tvPayTime, tvTotal;
	private ListView lvProduct;
	private Button btnRemind;
	private LoadingDialog dialog;
	private Context context;
	private ObligBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_send_out_detaile);
		context = this;
		viewInit();
		getParam();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_sodel_back);
		tvName = (TextView) findViewById(R.id.tv_sodel_name);
		tvMobile = (TextView) findViewById(R.id.tv_sodel_mobile);
		tvAddr = (TextView) findViewById(R.id.tv_sodel_addr);
		tvDpName = (TextView) findViewById(R.id.tv_sodel_dpname);
		tvOrderNum = (TextView) findViewById(R.id.tv_sodel_ordernum);
		tvCreateTime = (TextView) findViewById(R.id.tv_sodel_createtime);
		tvPayTime = (TextView) findViewById(R.id.tv_sodel_paytime);
		tvTotal = (TextView) findViewById(R.id.tv_sodel_total);
		lvProduct = (ListView) findViewById(R.id.lv_sodel_product);
		btnRemind = (Button) findViewById(R.id.btn_sodel_remind);
		relLayBack.setOnClickListener(new onclick());
		btnRemind.setOnClickListener(new onclick());
	}

	public void getParam() {
		Gson gson = new Gson();
		String json = getIntent().getStringExtra("json");
		bean = gson.fromJson(json, ObligBean.class);
		tvDpName.setText(bean.dp.dp_name);
		tvOrderNum.setText("订单编号：" + bean.dp.list_dplistnumber);
		tvCreateTime.setText("创建时间：" + DateUtils.timet(bean.list_createtime + "000"));
		tvPayTime.setText("付款时间：" + DateUtils.timet(bean.list_paytime + "000"));
		tvTotal.setText("共" + bean.dp.dp_sum + "件商品  合计：￥" + bean.dp.dp_price + "(含运费￥" + bean.dp.dp_yfprice + ")");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < bean.allsp.size(); i++) {
			ObligBean.GetObligChild sp = bean.allsp.get(i);
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", sp.list_cpname);
			row.put("price", "￥" + sp.list_cpprice + "  ×" + sp.list_sum + "  " + (sp.list_cpgg == null ? "" : sp.list_cpgg));
			rows.add(row);
		}
		lvProduct.setAdapter(new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "price" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		getAddr(bean.dp.list_dplistnumber);
	}

	// 收货地址
	public void getAddr(String orderNum) {
		AjaxParams params = new AjaxParams();
		params.put("order", orderNum);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		new FinalHttp().post("http://api.example/index.php?m=Czorder&a=ordershow", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("获取地址返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					if (res.getResult().equals("1")) {
						GetAddrBean addr = gson.fromJson((String) t, GetAddrBean.class);
						if (addr.data != null) {
							tvName.setText(addr.data.list_xm);
							tvMobile.setText(addr.data.list_tel);
							tvAddr.setText(addr.data.list_adres);
						}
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

	// 提醒发货
	public void remind(String listnumber) {
		AjaxParams params = new AjaxParams();
		params.put("listnumber", listnumber);
		params.put("appid", "2016");
		params.put("appselect", "cz2016");
		if (dialog == null) {
			dialog = new LoadingDialog(context);
		}
		dialog.show();
		new FinalHttp().post("http://api.example/index.php?m=Czorder&a=remind", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("提醒发货返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					if (res.getResult().equals("1")) {
						CustomToast.showToast(context, "提醒卖家发货成功", 1500);
					} else if (res.getResult().equals("4")) {
						CustomToast.showToast(context, "卖家已收到发货提醒，不可多次提交", 1500);
					} else {
						CustomToast.showToast(context, res.getMsg(), 1500);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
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

	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_sodel_back:
				finish();
				break;
			case R.id.btn_sodel_remind:
				remind(bean.dp.list_dplistnumber);
				break;
			}
		}
	}

}
