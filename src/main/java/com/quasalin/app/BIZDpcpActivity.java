/*
 * Lists the products a shop sells in one shop category and opens the detail screen for a tapped
 * product. getGoods posts the shop id and the category and keeps the returned list in spData for
 * the tap handler. It also switches an empty-state label on or off.
 */
package com.quasalin.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.adapter.BIZZxspAdapter;
import com.quasalin.app.bean.BIZSplbBean;
import com.quasalin.app.utils.CustomToast;
import com.quasalin.app.utils.HttpResult;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 店铺商品：店铺（extra "sid"）在某个店铺分类（extra "dpfl"，空为全部）下在售的宝贝(Czprodlist/dpprod)，
 * 点击进入GoodsDetaileActivity。
 */
public class BIZDpcpActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private ListView lvGoods;
	private TextView tvNull;
	private Context context;
	private String sid;
	private String dpfl;
	/**
	 * Set only when a reply carries items; row taps read product ids from it.
	 */
	private List<BIZSplbBean.GetBIZSplb> spData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_biz_dpcp);
		context = this;
		sid = getIntent().getStringExtra("sid");
		dpfl = getIntent().getStringExtra("dpfl");
		viewInit();
		// The dialog opened here is closed by getGoods' reply on every path.
		showDialog();
		getGoods();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_bizdpcp_back);
		lvGoods = (ListView) findViewById(R.id.lv_bizdpcp_content);
		tvNull = (TextView) findViewById(R.id.tv_bizdpcp_null);
		relLayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, GoodsDetaileActivity.class);
				Bundle bundle = new Bundle();
				// The position indexes spData, the same list that was given to the adapter.
				bundle.putString("goods_id", spData.get(position).p_id);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取店铺分类下的商品
	 */
	public void getGoods() {
		AjaxParams params = new AjaxParams();
		params.put("sid", sid);
		// A missing dpfl is sent as an empty string, the value BIZDpCLfyActivity passes for all
		// products.
		params.put("dpfl", dpfl == null ? "" : dpfl);
		params.put("appid", "YOUR_APP_ID");
		params.put("appselect", "YOUR_APP_SELECT");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/index.php?m=Czprodlist&a=dpprod", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("店铺商品返回结果", (String) t);
				Gson gson = new Gson();
				try {
					HttpResult res = gson.fromJson((String) t, HttpResult.class);
					if (res.getResult().equals("1")) {
						BIZSplbBean bean = gson.fromJson((String) t, BIZSplbBean.class);
						// An empty or missing list shows the empty label. A non-"1" result changes
						// neither the list nor the label.
						if (bean.data != null && bean.data.size() > 0) {
							spData = bean.data;
							// Row images are built with the first entry of the reply's image
							// prefix list.
							lvGoods.setAdapter(new BIZZxspAdapter(context, spData, res.getImgprefix().get(0)));
							tvNull.setVisibility(View.GONE);
						} else {
							tvNull.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after every successful reply, including a parse failure, so the dialog
				// always closes.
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

}
