/*
 * Hosts eight order tabs in a ViewPager under a TabPageIndicator, one FragmentMyStoreOrder per
 * tab, each built with its position as INTENT_INT_INDEX. Every fragment built here is kept in
 * fragments and reports back through notifyCount, which reloads only the list of the tab on
 * screen.
 */
package com.quasalin.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quasalin.app.viewpager.FragmentMyStoreOrder;
import com.quasalin.app.vpindicator.TabPageIndicator;

/**
 * 店铺订单管理：全部 / 待付款 / 待发货 / 退款中 / 待评价 / 已发货 / 已完成 / 已关闭 八个标签，每个标签是一个
 * FragmentMyStoreOrder（参数INTENT_INT_INDEX为标签序号，各标签的订单状态由它自己决定）。
 * 标签页通过notifyCount通知订单有变化时，重新加载该标签的订单。
 */
public class MyStoreOrderListActivity extends BaseActivity implements FragmentMyStoreOrder.UpdateCountInterface {

	/**
	 * Order matters: a title's position is the tab index sent to its fragment and to notifyCount.
	 */
	private static final String[] TITLES = { "全部", "待付款", "待发货", "退款中", "待评价", "已发货", "已完成", "已关闭" };

	private RelativeLayout relLayBack;
	private TabPageIndicator indicator;
	private ViewPager vpOrder;
	/**
	 * A slot is filled only when getItem builds a page; a page the fragment manager restores on
	 * its own is not recorded here, and its slot stays null.
	 */
	private FragmentMyStoreOrder[] fragments = new FragmentMyStoreOrder[TITLES.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_store_order_list);
		viewInit();
	}

	public void viewInit() {
		relLayBack = (RelativeLayout) findViewById(R.id.relLay_msol_back);
		indicator = (TabPageIndicator) findViewById(R.id.tpi_msol_tabs);
		vpOrder = (ViewPager) findViewById(R.id.vp_msol_content);
		relLayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vpOrder.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				FragmentMyStoreOrder fragment = new FragmentMyStoreOrder();
				Bundle bundle = new Bundle();
				bundle.putInt(FragmentMyStoreOrder.INTENT_INT_INDEX, position);
				fragment.setArguments(bundle);
				fragment.setUpdateCountInterface(MyStoreOrderListActivity.this);
				fragments[position] = fragment;
				return fragment;
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}
		});
		indicator.setViewPager(vpOrder);
	}

	@Override
	public void notifyCount(int tabIndex) {
		// The tab that reports is the one on screen, so its list is built and can be reloaded.
		if (vpOrder.getCurrentItem() == tabIndex && fragments[tabIndex] != null) {
			// The tab index is passed as a string, e.g. tab 2 reloads with "2".
			fragments[tabIndex].getOrderList("" + tabIndex);
		}
	}

}
