/*
 * Drives the seller's order screens under Robolectric against TestServer: each test opens the
 * order list activity, picks a tab through tab(), taps a button on an order row or in a dialog,
 * then polls with TestServer.waitFor until the list or row shows the server's answer. The stored
 * order is then read back with find (or line() for its first goods line) to check server-side
 * state. Shop 2's paid, sent and refund orders are used by default; the unpaid order belongs to
 * shop 1 and needs a second login.
 */
package com.quasalin.app;

import static com.quasalin.app.TestServer.clickItem;
import static com.quasalin.app.TestServer.clickText;
import static com.quasalin.app.TestServer.find;
import static com.quasalin.app.TestServer.logIn;
import static com.quasalin.app.TestServer.nextStarted;
import static com.quasalin.app.TestServer.row;
import static com.quasalin.app.TestServer.text;
import static com.quasalin.app.TestServer.textsOfAllRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quasalin.app.viewpager.FragmentMyStoreOrder;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The seller's orders: the order list by state (MyStoreOrderListActivity, FragmentMyStoreOrder), the
 * actions on an order (MyStoreOdltGroupAdapter: ship, delay, close, change the price, review a refund,
 * confirm returned goods) and the order detail (MyStoreOdDelActivity). Shop 1 (user 1) has the unpaid
 * order; shop 2 (user 2) the paid, sent and refund ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrdersTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		// Every test starts as user 2; the two tests on the unpaid order call logIn("1") again
		// before building the activity.
		logIn("2");
	}

	@After
	public void tearDown() throws Exception {
		// Runs TestServer.settle after each test, the same call the refund test makes mid-way
		// before reading stored state.
		TestServer.settle();
	}

	@Test
	public void orderListShowsTheShopsOrdersOfEachTab() throws Exception {
		// setup() takes the activity through create, start and resume, so the tabs and the
		// ViewPager exist before tab() clicks one.
		Activity a = Robolectric.buildActivity(MyStoreOrderListActivity.class).setup().get();
		AdapterView<?> all = tab(a, "全部");
		List<String> shown = textsOfAllRows(all);
		assertTrue(shown.contains("订单号：D201707150004"));
		assertTrue(shown.contains("订单号：D201708010001"));
		assertFalse(shown.contains("订单号：D201707250003")); // refunds are under 退款中
		assertFalse(shown.contains("订单号：D201708050002")); // shop 1's
		AdapterView<?> toShip = tab(a, "待发货");
		// Two shop 2 orders await shipment, D201708010001 and D201708050001; the shipping test
		// relies on this, expecting one left after it ships one.
		assertEquals(2, toShip.getAdapter().getCount());
		View first = row(toShip, "订单号：D201708010001");
		assertEquals("待发货", ((TextView) first.findViewById(R.id.tv_msodlt_status)).getText().toString());
		assertTrue(textsOfAllRows(first).contains("牛皮磨牙棒 20支装"));
		// The summary reads item count, total including freight, and the freight: 2 items, 65.80
		// with 6.00 freight, the same amounts the detail test reads.
		assertTrue(textsOfAllRows(first).contains("共2件商品 合计：￥65.80(含运费￥6.00)"));
	}

	@Test
	public void shippingAPaidOrderSendsItWithItsWaybill() throws Exception {
		Activity a = Robolectric.buildActivity(MyStoreOrderListActivity.class).setup().get();
		AdapterView<?> list = tab(a, "待发货");
		// tv_msodlt_fh is the ship button; the courier list in the dialog it opens fills in later,
		// hence the wait on that list view.
		row(list, "订单号：D201708010001").findViewById(R.id.tv_msodlt_fh).performClick();
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_dg_mystore_kdxz) != null);
		clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.lv_dg_mystore_kdxz), "顺丰速运");
		Dialog d = ShadowDialog.getLatestDialog();
		// Confirming before a waybill number is typed only toasts a prompt, and the same dialog
		// takes the second try.
		d.findViewById(R.id.tv_dg_mystore_order_yes).performClick();
		assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
		((TextView) d.findViewById(R.id.et_dg_mystore_order_kddh)).setText("SF1000000001");
		d.findViewById(R.id.tv_dg_mystore_order_yes).performClick();
		// A shipped order leaves this tab, so the count drops from 2 to 1 once the server has
		// answered.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		JsonObject o = find("orders", "list_dplistnumber", "D201708010001");
		// list_ddzt becomes "2" and the order then lists under 已发货; courier name and waybill are
		// stored as chosen and typed.
		assertEquals("2", o.getAsJsonObject("dp").get("list_ddzt").getAsString());
		assertEquals("顺丰速运", o.get("list_kdgs").getAsString());
		assertEquals("SF1000000001", o.get("list_kddh").getAsString());
		assertTrue(textsOfAllRows(tab(a, "已发货")).contains("订单号：D201708010001"));
	}

	@Test
	public void shipmentCanBeDelayedOnce() throws Exception {
		Activity a = Robolectric.buildActivity(MyStoreOrderListActivity.class).setup().get();
		AdapterView<?> list = tab(a, "待发货");
		row(list, "订单号：D201708050001").findViewById(R.id.tv_msodlt_ycfh).performClick();
		// The row is looked up anew on each poll. After the delay, the delay button is gone while
		// the ship button stays, and list_isSentDelayed becomes "1".
		TestServer.waitFor(() -> row(list, "订单号：D201708050001").findViewById(R.id.tv_msodlt_ycfh).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, row(list, "订单号：D201708050001").findViewById(R.id.tv_msodlt_fh).getVisibility());
		JsonObject dp = find("orders", "list_dplistnumber", "D201708050001").getAsJsonObject("dp");
		assertEquals("1", dp.get("list_isSentDelayed").getAsString());
	}

	@Test
	public void closingAnUnpaidOrderGivesItsStockBack() throws Exception {
		// The unpaid order D201708050002 is shop 1's, so this test logs in as user 1 over the
		// setUp login.
		logIn("1");
		// Stock of goods 103 is read first so the check below can require it to grow by exactly 1.
		long stock = Long.parseLong(find("goods", "p_id", "103").get("p_stock").getAsString());
		Activity a = Robolectric.buildActivity(MyStoreOrderListActivity.class).setup().get();
		AdapterView<?> list = tab(a, "待付款");
		View order = row(list, "订单号：D201708050002");
		// An unpaid order offers no ship button.
		assertEquals(View.GONE, order.findViewById(R.id.tv_msodlt_fh).getVisibility());
		order.findViewById(R.id.tv_msodlt_gbdd).performClick();
		// Closing (tv_msodlt_gbdd) empties the 待付款 tab, since this was its only order.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 0);
		// A closed order is stored with list_ddzt "1" and lists under 已关闭.
		assertEquals("1", find("orders", "list_dplistnumber", "D201708050002").getAsJsonObject("dp").get("list_ddzt").getAsString());
		assertEquals(stock + 1, Long.parseLong(find("goods", "p_id", "103").get("p_stock").getAsString()));
		assertTrue(textsOfAllRows(tab(a, "已关闭")).contains("订单号：D201708050002"));
	}

	@Test
	public void theSellerChangesThePriceOfAnUnpaidOrder() throws Exception {
		logIn("1");
		Activity a = Robolectric.buildActivity(MyStoreOrderListActivity.class).setup().get();
		AdapterView<?> list = tab(a, "待付款");
		row(list, "订单号：D201708050002").findViewById(R.id.tv_msodlt_xgjg).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_dialog_xgjg_price)).setText("0");
		d.findViewById(R.id.tv_dialog_xgjg_yes).performClick();
		TestServer.waitForToast("请输入正确的价格");
		// The price dialog is opened again from the row, and the latest dialog is fetched anew for
		// the second try.
		row(list, "订单号：D201708050002").findViewById(R.id.tv_msodlt_xgjg).performClick();
		d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_dialog_xgjg_price)).setText("60");
		d.findViewById(R.id.tv_dialog_xgjg_yes).performClick();
		// After a new price of 60, the row shows 60.00 with 8.00 freight; the store then holds
		// dp_price "60.00" and dp_yhprice "7.00".
		TestServer.waitFor(() -> textsOfAllRows(list).contains("共1件商品 合计：￥60.00(含运费￥8.00)"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		JsonObject dp = find("orders", "list_dplistnumber", "D201708050002").getAsJsonObject("dp");
		assertEquals("60.00", dp.get("dp_price").getAsString());
		assertEquals("7.00", dp.get("dp_yhprice").getAsString());
	}

	@Test
	public void refundRequestsAreAgreedOrRefusedWithAReason() throws Exception {
		Activity a = Robolectric.buildActivity(MyStoreOrderListActivity.class).setup().get();
		AdapterView<?> list = tab(a, "退款中");
		View sent = row(list, "订单号：D201707220006");
		// D201707220006 is a refund awaiting handling; refusing it (tv_msodlt_jjtk) opens a dialog
		// that needs a reason.
		assertEquals("退款待处理", ((TextView) sent.findViewById(R.id.tv_msodlt_status)).getText().toString());
		sent.findViewById(R.id.tv_msodlt_jjtk).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tv_dialog_dgms_shtk_yes).performClick();
		// Confirming without a reason only toasts and leaves the dialog in use.
		assertEquals("请输入驳回原因", ShadowToast.getTextOfLatestToast());
		((TextView) d.findViewById(R.id.edtTxt_dgms_shtk_msg)).setText("商品已按描述发出");
		d.findViewById(R.id.tv_dialog_dgms_shtk_yes).performClick();
		JsonObject refused = line("D201707220006");
		// list_tkzt "2" on the goods line marks the refused refund; the reason is stored under
		// refund.reject.
		TestServer.waitFor(() -> refused.get("list_tkzt").getAsString().equals("2"));
		TestServer.settle(); // the screen has taken the answer
		assertEquals("商品已按描述发出", refused.getAsJsonObject("refund").get("reject").getAsString());

		// Agreeing (tv_msodlt_tytk) to D201707250003 relabels the row 退款通过, sets list_tkzt to "3"
		// and hides the agree button.
		row(list, "订单号：D201707250003").findViewById(R.id.tv_msodlt_tytk).performClick();
		TestServer.waitFor(() -> text(row(list, "订单号：D201707250003"), R.id.tv_msodlt_status).equals("退款通过"));
		assertEquals("3", line("D201707250003").get("list_tkzt").getAsString());
		View shown = row(list, "订单号：D201707250003");
		assertEquals(View.GONE, shown.findViewById(R.id.tv_msodlt_tytk).getVisibility());
		assertEquals(View.GONE, shown.findViewById(R.id.tv_msodlt_qrsh).getVisibility()); // nothing was sent
	}

	@Test
	public void returnedGoodsOfAnAgreedRefundAreConfirmed() throws Exception {
		Activity a = Robolectric.buildActivity(MyStoreOrderListActivity.class).setup().get();
		AdapterView<?> list = tab(a, "退款中");
		// Agreeing to the sent order D201707220006 makes the confirm-receipt button
		// (tv_msodlt_qrsh) visible, unlike the unsent order of the previous test.
		row(list, "订单号：D201707220006").findViewById(R.id.tv_msodlt_tytk).performClick();
		TestServer.waitFor(() -> row(list, "订单号：D201707220006").findViewById(R.id.tv_msodlt_qrsh).getVisibility() == View.VISIBLE);
		JsonObject l = line("D201707220006");
		assertEquals("3", l.get("list_tkzt").getAsString());
		row(list, "订单号：D201707220006").findViewById(R.id.tv_msodlt_qrsh).performClick();
		// Confirming the returned goods relabels the row 已收到退货 and moves list_tkzt from "3" to
		// "7".
		TestServer.waitFor(() -> text(row(list, "订单号：D201707220006"), R.id.tv_msodlt_status).equals("已收到退货"));
		assertEquals("7", l.get("list_tkzt").getAsString());
	}

	@Test
	public void orderDetailShowsTheBuyerTheAmountsAndTheRefund() throws Exception {
		Activity a = Robolectric.buildActivity(MyStoreOrderListActivity.class).setup().get();
		// Tapping the row starts the detail activity; nextStarted hands back its intent so the
		// detail screen is built with the same extras.
		row(tab(a, "退款中"), "订单号：D201707220006").performClick();
		Intent next = nextStarted(a, MyStoreOdDelActivity.class);
		Activity d = Robolectric.buildActivity(MyStoreOdDelActivity.class, next).setup().get();
		// The status is checked right after setup; order number and refund reason need the wait
		// below.
		assertEquals("退款中", text(d, R.id.tv_msddxq_status));
		TestServer.waitFor(() -> text(d, R.id.tv_msddxq_orderNum).equals("D201707220006") && text(d, R.id.tv_msddxq_tkyy).length() > 0);
		assertEquals("宠物达人", text(d, R.id.tv_msddxq_receive));
		assertEquals("上海市 上海市 浦东新区世纪大道100号", text(d, R.id.tv_msddxq_address));
		// Amounts match the list row: 65.80 total with 6.00 freight.
		assertEquals("65.80", text(d, R.id.tv_msddxq_total_price));
		assertEquals("6.00", text(d, R.id.tv_msddxq_total_yfjg));
		assertEquals("商品与描述不符", text(d, R.id.tv_msddxq_tkyy));
		assertEquals("收到的磨牙棒比图片上的短", text(d, R.id.tv_msddxq_tksm));
		assertTrue(textsOfAllRows(d.findViewById(R.id.lv_msddxq_goods)).contains("牛皮磨牙棒 20支装"));
	}

	// ---- helpers ----

	/** Taps a tab of the order list and returns its order list once the shop's orders have come. */
	private static AdapterView<?> tab(Activity a, String title) throws Exception {
		// Clicks the tab by its title, then idles the main looper so the page switch and fragment
		// creation happen before the fragment is looked up.
		clickText(a.findViewById(R.id.tpi_msol_tabs), title);
		ShadowLooper.idleMainLooper();
		android.support.v4.view.ViewPager vp = a.findViewById(R.id.vp_msol_content);
		// "android:switcher:<pager id>:<position>" is the tag the support library's
		// FragmentPagerAdapter gives each page fragment, which finds the current tab's fragment.
		FragmentMyStoreOrder f = (FragmentMyStoreOrder) ((FragmentActivity) a).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vp_msol_content + ":" + vp.getCurrentItem());
		// Fails at once if the click landed on another tab.
		assertEquals(title, vp.getAdapter().getPageTitle(vp.getCurrentItem()));
		AdapterView<?> list = (AdapterView<?>) f.findViewById(R.id.lv_mystore_order_content);
		View empty = f.findViewById(R.id.Lay_null);
		// Returns when the list has an adapter or the empty view Lay_null shows, so a tab without
		// orders returns too; callers that read the count rely on the adapter being set.
		TestServer.waitFor(() -> list.getAdapter() != null || empty.getVisibility() == View.VISIBLE);
		return list;
	}

	/** The first goods line of an order in the store. */
	private static JsonObject line(String orderNo) {
		// The first entry of the order's allsp array holds the list_tkzt and refund fields that
		// the refund tests read and poll.
		return find("orders", "list_dplistnumber", orderNo).getAsJsonArray("allsp").get(0).getAsJsonObject();
	}
}
