/*
 * Lets the user pick a payment method and returns it to the caller as the "payMoney" extra with
 * result code 100, then closes. The back area closes without setting a result.
 */
package com.quasalin.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 忠犬支付方式选择界面
 * 
 */
public class XDogPayMoneyActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	/**
	 * Rows for negotiable price, cash and other, each given its own onclick instance.
	 */
	private LinearLayout llayMy, llayXj, llayQt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xdog_pay_money);

		viewInit();
	}

	/**
	 * 初始化视图
	 */
	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_paymoney_back);
		llayMy = (LinearLayout) findViewById(R.id.llay_paymoney_my);
		llayXj = (LinearLayout) findViewById(R.id.llay_paymoney_xj);
		llayQt = (LinearLayout) findViewById(R.id.llay_paymoney_qt);

		// 点击事件
		relLayBack.setOnClickListener(new onclick());
		llayMy.setOnClickListener(new onclick());
		llayXj.setOnClickListener(new onclick());
		llayQt.setOnClickListener(new onclick());
	}

	/**
	 * All three options finish with result code 100, so the caller tells them apart only by the
	 * "payMoney" string.
	 */
	class onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relLay_paymoney_back: // 返回
				// No setResult call here, so the caller gets the default cancelled result.
				finish();
				break;

			case R.id.llay_paymoney_my: // 面议
				Intent intent = new Intent();
				intent.putExtra("payMoney", "面议");
				XDogPayMoneyActivity.this.setResult(100, intent);
				finish();
				break;

			case R.id.llay_paymoney_xj: // 现金
				Intent itXj = new Intent();
				itXj.putExtra("payMoney", "现金");
				XDogPayMoneyActivity.this.setResult(100, itXj);
				finish();
				break;

			case R.id.llay_paymoney_qt: // 其他
				Intent itQt = new Intent();
				itQt.putExtra("payMoney", "其他");
				XDogPayMoneyActivity.this.setResult(100, itQt);
				finish();
				break;
			default:
				break;
			}
		}

	}
}
