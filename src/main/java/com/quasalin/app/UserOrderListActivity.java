package com.quasalin.app;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasalin.app.viewpager.FragmentUserOrder;

/**
 * 我的订单：全部 / 待付款 / 待发货 / 待收货 / 待评价 五个标签，每个标签是一个FragmentUserOrder
 * （参数INTENT_INT_INDEX为标签序号）。打开时选中extra "type"（"0"~"4"）对应的标签。
 */
public class UserOrderListActivity extends BaseActivity {

	private RelativeLayout relLayBack;
	private ViewPager vpOrder;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_order_list);
		viewInit();
		int index = 0;
		String type = getIntent().getStringExtra("type");
		if (type != null && !"".equals(type)) {
			index = Integer.parseInt(type);
		}
		vpOrder.setCurrentItem(index, false);
		checkTab(index);
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_uol_back);
		vpOrder = (ViewPager) findViewById(R.id.vp_uol_content);
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_uol_all), (TextView) findViewById(R.id.tv_uol_dfk),
				(TextView) findViewById(R.id.tv_uol_dfh), (TextView) findViewById(R.id.tv_uol_dsh),
				(TextView) findViewById(R.id.tv_uol_dpj) };
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vpOrder.setCurrentItem(index, false);
				}
			});
		}
		relLayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vpOrder.setOffscreenPageLimit(4);
		vpOrder.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				FragmentUserOrder fragment = new FragmentUserOrder();
				Bundle bundle = new Bundle();
				bundle.putInt(FragmentUserOrder.INTENT_INT_INDEX, position);
				fragment.setArguments(bundle);
				return fragment;
			}

			@Override
			public int getCount() {
				return tabs.length;
			}
		});
		vpOrder.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				checkTab(position);
			}
		});
	}

	private void checkTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == index ? Color.rgb(255, 102, 0) : Color.rgb(51, 51, 51));
		}
	}

}
