/*
 * Fills three text views from intent extras and routes the back area and both buttons through one
 * onclick listener class. Both buttons start another page and then finish this one, so Back does
 * not return here.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.czHuoti.YuOrderList;

/**
 * 支付完成：显示实付金额和收货信息（extras total、dd_xm、dd_tel、dd_adres）。is_yuyue为"1"
 * 是活体预订单，"查看订单"进预订单列表，否则进我的订单。
 */
public class PayFinishActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private TextView tvTotal, tvName, tvAddr;
	private Button btnOrder, btnHome;
	/**
	 * Only the exact string "1" selects the preorder list; null or any other value opens the
	 * normal order list.
	 */
	private String isYuyue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay_finish);
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_payfh_back);
		tvTotal = (TextView) findViewById(R.id.tv_payfh_total);
		tvName = (TextView) findViewById(R.id.tv_payfh_name);
		tvAddr = (TextView) findViewById(R.id.tv_payfh_addr);
		btnOrder = (Button) findViewById(R.id.btn_payfh_order);
		btnHome = (Button) findViewById(R.id.btn_payfh_home);
		Intent intent = getIntent();
		isYuyue = intent.getStringExtra("is_yuyue");
		// String concatenation turns a missing extra into the text "null" in these labels.
		tvTotal.setText("实付款：￥" + intent.getStringExtra("total"));
		tvName.setText("收货人：" + intent.getStringExtra("dd_xm") + "  " + intent.getStringExtra("dd_tel"));
		tvAddr.setText("收货地址：" + intent.getStringExtra("dd_adres"));
		relLayBack.setOnClickListener(new onclick());
		btnOrder.setOnClickListener(new onclick());
		btnHome.setOnClickListener(new onclick());
	}

	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_payfh_back:
				finish();
				break;
			case R.id.btn_payfh_order:
				if ("1".equals(isYuyue)) {
					Intent itYu = new Intent(PayFinishActivity.this, YuOrderList.class);
					startActivity(itYu);
				} else {
					Intent itAll = new Intent(PayFinishActivity.this, UserOrderListActivity.class);
					Bundle bdAll = new Bundle();
					bdAll.putString("type", "0");
					itAll.putExtras(bdAll);
					startActivity(itAll);
				}
				finish();
				break;
			case R.id.btn_payfh_home:
				Intent intent = new Intent(PayFinishActivity.this, MainActivity.class);
				// CLEAR_TOP closes any activities above an existing MainActivity in the task and
				// brings it forward instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			}
		}
	}

}
