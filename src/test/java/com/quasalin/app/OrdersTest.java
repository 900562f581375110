/*
 * Drives the buyer's order screens under Robolectric, logged in as user 1, against records held in
 * Server.data(). Each test builds an activity from an Intent and waits for its rows to load with
 * waitForText or waitFor. It then finds a control inside a row by that row's visible text, through
 * rowView and click, and presses it. Finally it checks either the Intent the screen started
 * (nextStarted) or what the action wrote back into the records, read through order and dp. Because
 * order and dp return the stored objects themselves, a test can change a record before a screen
 * loads it.
 */
package com.quasalin.app;

import static com.quasalin.app.TestServer.clickInDialog;
import static com.quasalin.app.TestServer.find;
import static com.quasalin.app.TestServer.logIn;
import static com.quasalin.app.TestServer.nextStarted;
import static com.quasalin.app.TestServer.picture;
import static com.quasalin.app.TestServer.text;
import static com.quasalin.app.TestServer.texts;
import static com.quasalin.app.TestServer.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout;
import com.quasalin.server.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The buyer's orders: the order-list tabs and their row actions, the old order lists, order search,
 * order details, logistics, refunds, appeals and reviews, on the server replacement as user 1.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	/**
	 * Starts the server before logging in, so every test begins with user 1's session and the data
	 * in the state TestServer.start leaves it.
	 */
	@Before
	public void setUp() throws Exception {
		TestServer.start();
		logIn("1");
	}

	/**
	 * TestServer.settle runs after every test, and the search test also calls it directly to wait
	 * out a page request.
	 */
	@After
	public void tearDown() throws Exception {
		TestServer.settle();
	}

	// ---- FragmentUserOrder (in UserOrderListActivity) and its rows ----

	@Test
	public void toPayTabListsUnpaidOrderAndPaysIt() throws Exception {
		// The "1" tab is expected to show the unpaid goods and not the goods of the to-ship order,
		// which the next assertion checks is absent.
		Activity a = orderList("1");
		waitForText(a, "幼猫奶糕粮 1.5kg");
		assertFalse(texts(a).contains("牛皮磨牙棒 20支装"));
		// an unpaid order offers no receipt extension
		assertEquals(View.GONE, rowView(a, R.id.tv_user_order_ycsh, "幼猫奶糕粮 1.5kg").getVisibility());
		// The pay button must pass the amount, the goods name and the order's list_paynumber, read
		// from the stored order, to SelectPayActivity. The last check requires that both the list
		// request and the zhorder request went over HTTPS.
		click(a, R.id.tv_user_order_pay, "幼猫奶糕粮 1.5kg");
		Intent pay = nextStarted(a, SelectPayActivity.class);
		assertEquals("67.00", pay.getStringExtra("price"));
		assertEquals("幼猫奶糕粮 1.5kg", pay.getStringExtra("ddmc"));
		assertEquals(order("D201708050002").get("list_paynumber").getAsString(), pay.getStringExtra("ddh"));
		assertTrue(TestServer.sentOverHttps("m=Czorder&a=orderlist") && TestServer.sentOverHttps("m=Czorder&a=zhorder"));
	}

	@Test
	public void unpaidOrderWithGoodsOffShelfCannotBePaid() throws Exception {
		// Sets p_issj to "0" on goods 103 in the stored goods list before any screen is built, so
		// the first load of the "0" tab already sees the changed goods. Its row must then show the
		// invalid-order hint and hide the pay button.
		for (JsonElement g : Server.data().getAsJsonArray("goods")) {
			if (g.getAsJsonObject().get("p_id").getAsString().equals("103")) {
				g.getAsJsonObject().addProperty("p_issj", "0");
			}
		}
		Activity a = orderList("0");
		waitForText(a, "幼猫奶糕粮 1.5kg");
		assertEquals("该订单已失效", ((TextView) rowView(a, R.id.tv_user_order_hint, "幼猫奶糕粮 1.5kg")).getText().toString());
		assertEquals(View.GONE, rowView(a, R.id.tv_user_order_pay, "幼猫奶糕粮 1.5kg").getVisibility());
	}

	@Test
	public void cancellingUnpaidOrderClosesItAndDropsTheRow() throws Exception {
		Activity a = orderList("1");
		waitForText(a, "幼猫奶糕粮 1.5kg");
		// Cancelling goes through the confirm dialog. The row must then leave the list, the shop
		// part's list_ddzt must become "1", and an orderdel request must have been sent.
		click(a, R.id.tv_user_order_cancle, "幼猫奶糕粮 1.5kg");
		clickInDialog(R.id.tv_dg_qrsh_yes);
		TestServer.waitFor(() -> !texts(a).contains("幼猫奶糕粮 1.5kg"));
		assertEquals("1", dp("D201708050002").get("list_ddzt").getAsString());
		assertTrue(TestServer.sentOverHttps("m=Czorder&a=orderdel"));
	}

	@Test
	public void cancellingAnOrderMadeAtCheckoutClosesItAndGivesTheCouponBack() throws Exception {
		// Places a fresh order through checkout: goods 102 from seller 2, quantity 1. The test
		// waits for the total 229.00 so that checkout has finished loading before pay is pressed.
		// Cancelling that order must close it, empty its list_relate, and leave the coupon
		// returned by heldCoupon("1", "1") in state "0".
		Intent in = new Intent(RuntimeEnvironment.getApplication(), BlanceActivity.class).putExtra("type", "goods")
				.putExtra("p_userid", "2").putExtra("num", "1").putExtra("p_id", "102");
		Activity b = Robolectric.buildActivity(BlanceActivity.class, in).setup().get();
		TestServer.waitFor(() -> text(b, R.id.tv_total).equals("229.00"));
		b.findViewById(R.id.tv_to_pay).performClick();
		TestServer.waitFor(b::isFinishing);
		// Takes the order number from the newest "orders" record, which the checkout that has just
		// finished created.
		String no = TestServer.last("orders").get("list_dplistnumber").getAsString();
		Activity a = orderList("1");
		waitForText(a, "成犬牛肉味全价粮 10kg");
		click(a, R.id.tv_user_order_cancle, "成犬牛肉味全价粮 10kg");
		clickInDialog(R.id.tv_dg_qrsh_yes);
		TestServer.waitFor(() -> !texts(a).contains("成犬牛肉味全价粮 10kg"));
		assertEquals("1", dp(no).get("list_ddzt").getAsString());
		assertEquals(0, dp(no).getAsJsonArray("list_relate").size());
		assertEquals("0", TestServer.heldCoupon("1", "1").get("state").getAsString());
	}

	@Test
	public void confirmingReceiptMovesOrderOutOfToReceive() throws Exception {
		// Confirming receipt in the "3" tab must drop the row and set the shop part's list_ddzt to
		// "3".
		Activity a = orderList("3");
		waitForText(a, "宠物除菌沐浴露 500ml");
		click(a, R.id.tv_user_order_qrsh, "宠物除菌沐浴露 500ml");
		clickInDialog(R.id.tv_dg_qrsh_yes);
		TestServer.waitFor(() -> !texts(a).contains("宠物除菌沐浴露 500ml"));
		assertEquals("3", dp("D201707280003").get("list_ddzt").getAsString());
	}

	@Test
	public void remindingShippingWorksOnceThenSaysAlreadyReminded() throws Exception {
		// The first reminder shows the success toast and sets list_remind to "1" on the order. The
		// second click, made while that flag is already "1", must show the refusal toast instead.
		Activity a = orderList("2");
		waitForText(a, "牛皮磨牙棒 20支装");
		click(a, R.id.tv_user_order_txfh, "牛皮磨牙棒 20支装");
		TestServer.waitForToast("提醒卖家发货成功");
		assertEquals("1", order("D201708010001").get("list_remind").getAsString());
		click(a, R.id.tv_user_order_txfh, "牛皮磨牙棒 20支装");
		TestServer.waitForToast("卖家已收到发货提醒，不可多次提交");
	}

	@Test
	public void extendingReceiptIsAllowedOnce() throws Exception {
		Activity a = orderList("3");
		waitForText(a, "宠物除菌沐浴露 500ml");
		// The extension button is visible on this to-receive row. After the confirm,
		// list_isReciveDelayed must be "1", and the test waits for the same row's button to turn
		// GONE.
		View ycsh = rowView(a, R.id.tv_user_order_ycsh, "宠物除菌沐浴露 500ml");
		assertEquals(View.VISIBLE, ycsh.getVisibility());
		ycsh.performClick();
		clickInDialog(R.id.tv_dialog_dgycsh_yes);
		TestServer.waitForToast("延长收货成功");
		assertEquals("1", dp("D201707280003").get("list_isReciveDelayed").getAsString());
		TestServer.waitFor(() -> rowView(a, R.id.tv_user_order_ycsh, "宠物除菌沐浴露 500ml").getVisibility() == View.GONE);
	}

	@Test
	public void viewLogisticsOpensTraceOfThatOrder() throws Exception {
		// The logistics button must hand the row's order number to QueryWLActivity as orderNum.
		Activity a = orderList("3");
		waitForText(a, "宠物除菌沐浴露 500ml");
		click(a, R.id.tv_user_order_ckwl, "宠物除菌沐浴露 500ml");
		Intent wl = nextStarted(a, QueryWLActivity.class);
		assertEquals("D201707280003", wl.getStringExtra("orderNum"));
	}

	@Test
	public void tappingGoodsOfUnpaidOrderOpensItsDetail() throws Exception {
		// Tapping the goods of the "0" tab's unpaid row passes the order as a JSON string under
		// "json". The test only checks that the order number appears in it.
		Activity a = orderList("0");
		waitForText(a, "幼猫奶糕粮 1.5kg");
		click(a, R.id.lLay_allchild_detaile, "幼猫奶糕粮 1.5kg");
		Intent d = nextStarted(a, ObligDetaileActivity.class);
		assertTrue(d.getStringExtra("json").contains("D201708050002"));
	}

	// ---- the old lists: AllOrderActivity, ObligActivity ----

	@Test
	public void allOrdersPaysAndCancelsAnUnpaidOrder() throws Exception {
		// The older all-orders list has rows found by shop name. Pay must start SelectPayActivity
		// with 67.00, and cancel is followed by no dialog click before the test polls for
		// list_ddzt "1".
		Activity a = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
		waitForText(a, "达人宠物生活馆");
		click(a, R.id.tv_allorder_pay, "达人宠物生活馆");
		Intent pay = nextStarted(a, SelectPayActivity.class);
		assertEquals("67.00", pay.getStringExtra("price"));
		click(a, R.id.tv_allorder_cancle, "达人宠物生活馆");
		TestServer.waitFor(() -> dp("D201708050002").get("list_ddzt").getAsString().equals("1"));
	}

	@Test
	public void awaitingPaymentSumsCheckedOrdersAndPaysThemTogether() throws Exception {
		// Ticking the shop's group checkbox must show the join-pay bar with 59.00, while the pay
		// screen it opens receives 67.00. Both figures are asserted as they stand.
		Activity a = Robolectric.buildActivity(ObligActivity.class).setup().get();
		waitForText(a, "达人宠物生活馆");
		click(a, R.id.ck_bolig_group, "达人宠物生活馆");
		assertEquals(View.VISIBLE, a.findViewById(R.id.lLay_oblig_joinpay).getVisibility());
		assertEquals("59.00", ((TextView) a.findViewById(R.id.tv_oblig_joinprice)).getText().toString());
		a.findViewById(R.id.tv_oblig_joinpay).performClick();
		Intent pay = nextStarted(a, SelectPayActivity.class);
		assertEquals("67.00", pay.getStringExtra("price"));
	}

	// ---- details ----

	@Test
	public void unpaidOrderDetailShowsAddressAndPays() throws Exception {
		// Builds the detail screen from the exact Intent the list started, so the extras are the
		// ones the list really sends. The waitForText on the address shows that the detail has
		// loaded.
		Activity list = orderList("1");
		waitForText(list, "幼猫奶糕粮 1.5kg");
		click(list, R.id.lLay_allchild_detaile, "幼猫奶糕粮 1.5kg");
		Activity a = Robolectric.buildActivity(ObligDetaileActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		waitForText(a, "上海市 上海市 浦东新区世纪大道100号");
		assertEquals("D201708050002", text(a, R.id.tv_obgdel_ordernum));
		assertEquals(View.GONE, a.findViewById(R.id.lLay_yu).getVisibility()); // the reservation's rows, which only it fills
		assertEquals("67.00", text(a, R.id.tv_obgdel_total));
		a.findViewById(R.id.tv_obgdel_pay).performClick();
		Intent pay = nextStarted(a, SelectPayActivity.class);
		assertEquals("67.00", pay.getStringExtra("price"));
		assertTrue(TestServer.sentOverHttps("m=Czorder&a=zhorder"));
	}

	@Test
	public void reservationDetailShowsItsState() throws Exception {
		// Opens a reservation detail directly from extras (ordernumber, is_yuyue "1", is_shang
		// "2") instead of from a list. It waits for the state text and expects the bottom bar to
		// be hidden.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ObligDetaileActivity.class)
				.putExtra("ordernumber", "Y201707280002").putExtra("is_yuyue", "1").putExtra("is_shang", "2");
		Activity a = Robolectric.buildActivity(ObligDetaileActivity.class, in).setup().get();
		waitForText(a, "已发货");
		assertEquals("纯种比熊幼犬（预售）", text(a, R.id.tv_dshxq_child_ptname));
		assertEquals(View.GONE, a.findViewById(R.id.rl_bottom).getVisibility());
	}

	@Test
	public void toShipDetailAsksRefundWithTheChosenReason() throws Exception {
		// Opening a row of the "2" tab must send type "dfh" to UserOrderDshxqActivity. The refund
		// button is then located in the row that shows the order number.
		Activity list = orderList("2");
		waitForText(list, "牛皮磨牙棒 20支装");
		click(list, R.id.lLay_allchild_detaile, "牛皮磨牙棒 20支装");
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals("dfh", detail.getStringExtra("type"));
		Activity a = Robolectric.buildActivity(UserOrderDshxqActivity.class, detail).setup().get();
		waitForText(a, "上海市 上海市 浦东新区世纪大道100号");
		assertEquals("待发货", text(a, R.id.tv_dshxq_btTatus));
		click(a, R.id.tv_item_dshxq_tk, "D201708010001");
		Dialog reasons = ShadowDialog.getLatestDialog();
		android.widget.ListView lv = (android.widget.ListView) reasons.findViewById(R.id.lv_dg_tkyy);
		// Position 2 with id 2 picks the third reason in the dialog's list. A null view is passed,
		// so the listener must depend only on the position or the id.
		lv.performItemClick(null, 2, 2);
		Intent refund = nextStarted(a, RefundInfoActivity.class);
		assertEquals("D201708010001", refund.getStringExtra("orderNum"));
		assertEquals("1", refund.getStringExtra("ddId"));
		assertEquals("收到商品破损", refund.getStringExtra("tkyy"));
		// Feeds result code 200 back to the detail screen, the same code RefundInfoActivity
		// finishes with in refundWithPictureIsAskedForTheLine. The detail must then show the
		// refund-in-progress text.
		shadowOf(a).receiveResult(refund, 200, null);
		waitForText(a, "退款中");
	}

	@Test
	public void goodsRefundIsOfferedUntilAWeekAfterReceipt() throws Exception {
		// The to-receive detail hides the received-date row and offers a refund whose first reason
		// passes ddId "11". The "4" tab's received order shows the date row and hides that line's
		// refund button. Only these visibilities are checked here.
		Activity toReceive = detail("3", "宠物除菌沐浴露 500ml");
		assertEquals("待收货", text(toReceive, R.id.tv_dshxq_btTatus));
		assertEquals(View.GONE, toReceive.findViewById(R.id.llay_dshxq_cjdate).getVisibility());
		click(toReceive, R.id.tv_dshxq_child_tk, "宠物除菌沐浴露 500ml");
		((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dg_tkyy)).performItemClick(null, 0, 0);
		assertEquals("11", shadowOf(toReceive).getNextStartedActivity().getStringExtra("ddId"));
		Activity received = detail("4", "成犬牛肉味全价粮 10kg");
		assertEquals(View.VISIBLE, received.findViewById(R.id.llay_dshxq_cjdate).getVisibility());
		assertEquals(View.GONE, rowView(received, R.id.tv_dshxq_child_tk, "成犬牛肉味全价粮 10kg").getVisibility());
	}

	@Test
	public void orderDetailShowsTheShopAndThePlatformCouponEachWithItsOwnAmount() throws Exception {
		// Puts different amounts on the shop coupon and the platform coupon before the detail
		// loads. Showing either amount in the other's field would fail one of the two assertions.
		dp("D201707280003").addProperty("dpcouponprice", "5.00");
		dp("D201707280003").addProperty("ptcouponprice", "3.00");
		Activity a = detail("3", "宠物除菌沐浴露 500ml");
		assertEquals("5.00", text(a, R.id.tv_obgdel_dpcoupon));
		assertEquals("3.00", text(a, R.id.tv_obgdel_ptcoupon));
	}

	// ---- search ----

	@Test
	public void orderSearchSavesTheWordAndOpensResults() throws Exception {
		// Runs the search from the keyboard action IME_ACTION_SEARCH. The results screen receives
		// both key and type, and a second search screen built from the same Intent must list the
		// word, so it is stored beyond the first activity.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OrdersearchActivity.class).putExtra("type", "1");
		Activity a = Robolectric.buildActivity(OrdersearchActivity.class, in).setup().get();
		TextView et = (TextView) a.findViewById(R.id.edtTxt_kwordch_goods);
		et.setText("磨牙棒");
		et.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		Intent res = nextStarted(a, OrdersearchresultsActivity.class);
		assertEquals("磨牙棒", res.getStringExtra("key"));
		assertEquals("1", res.getStringExtra("type"));
		Activity again = Robolectric.buildActivity(OrdersearchActivity.class, in).setup().get();
		assertTrue(texts(again).contains("磨牙棒"));
	}

	@Test
	public void orderSearchResultsListMatchingGoodsOrders() throws Exception {
		// Searching the "1" tab for the word must give exactly two result rows and leave out goods
		// that don't match.
		Activity a = searchResults("1", "磨牙棒");
		waitForText(a, "牛皮磨牙棒 20支装");
		assertEquals(2, ((android.widget.ListView) a.findViewById(R.id.mai_order_list)).getAdapter().getCount());
		assertFalse(texts(a).contains("幼猫奶糕粮 1.5kg"));
		// pulling up past the last result asks for a next page, which is empty: the results stay
		((android.widget.ListView) a.findViewById(R.id.mai_order_list)).setSelection(1);
		ShadowLooper.idleMainLooper();
		SwipyRefreshLayout swipe = a.findViewById(R.id.swip_user_honepage);
		swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
		swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, -400, 0));
		swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, -400, 0));
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		TestServer.settle();
		assertEquals(2, ((android.widget.ListView) a.findViewById(R.id.mai_order_list)).getAdapter().getCount());
		// A result row's goods open UserOrderDshxqActivity. A second search, for the unpaid goods,
		// must offer a pay button that leads to SelectPayActivity with 67.00 and a zhorder
		// request.
		click(a, R.id.lLay_allchild_detaile, "牛皮磨牙棒 20支装");
		Intent d = nextStarted(a, UserOrderDshxqActivity.class);
		Activity unpaid = searchResults("1", "奶糕粮");
		waitForText(unpaid, "幼猫奶糕粮 1.5kg");
		click(unpaid, R.id.tv_user_order_pay, "幼猫奶糕粮 1.5kg");
		assertEquals("67.00", nextStarted(unpaid, SelectPayActivity.class).getStringExtra("price"));
		assertTrue(TestServer.sentOverHttps("m=Czorder&a=zhorder"));
	}

	@Test
	public void orderSearchOfReservationsAndOfNothing() throws Exception {
		// Type "2" searches reservations. A word with no match must turn the Lay_null view
		// visible.
		Activity a = searchResults("2", "比熊");
		waitForText(a, "纯种比熊幼犬（预售）");
		Activity none = searchResults("1", "没有这种东西");
		TestServer.waitFor(() -> none.findViewById(R.id.Lay_null).getVisibility() == View.VISIBLE);
	}

	// ---- logistics ----

	@Test
	public void logisticsShowsCompanyNumberAndSteps() throws Exception {
		// The trace screen must show the carrier, the tracking number, and both the newest step
		// and the first step of the order.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), QueryWLActivity.class).putExtra("orderNum", "D201707280003");
		Activity a = Robolectric.buildActivity(QueryWLActivity.class, in).setup().get();
		waitForText(a, "SF1402837465921");
		assertEquals("顺丰速运", text(a, R.id.tv_ckwl_wlmc));
		assertTrue(texts(a).contains("卖家已发货，顺丰速运已揽收，运单号 SF1402837465921"));
		assertTrue(texts(a).contains("订单已提交，等待付款"));
	}

	@Test
	public void logisticsOfAReservation() throws Exception {
		// For a reservation, the check is only that the order number field has text and that the
		// step list is not empty.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), QueryWLActivity.class)
				.putExtra("orderNum", "Y201707280002").putExtra("is_yuyue", "1");
		Activity a = Robolectric.buildActivity(QueryWLActivity.class, in).setup().get();
		TestServer.waitFor(() -> text(a, R.id.tv_ckwl_ddbh).length() > 0);
		assertTrue(((android.widget.ListView) a.findViewById(R.id.lv_ckwl_content)).getAdapter().getCount() > 0);
	}

	@Test
	public void receiveGoodsLoadsTheWebListOfTheUser() {
		// The WebView's URL is compared as an exact string, including userid=1 from the login in
		// setUp.
		Activity a = Robolectric.buildActivity(ReceiveGoodsActivity.class).setup().get();
		android.webkit.WebView wv = (android.webkit.WebView) a.findViewById(R.id.wb_receive);
		assertEquals("http://www.petweb.example/index/index.php?m=Index&a=useryz&userid=1&url=http://www.petweb.example/index/index.php/Member/ddlist4",
				shadowOf(wv).getLastLoadedUrl());
	}

	// ---- refunds, appeals, reviews ----

	@Test
	public void refundWithPictureIsAskedForTheLine() throws Exception {
		// Calls onActivityResult with request code 7 and a "path" extra, as the picture picker's
		// answer, then waits for the dialog shown meanwhile to close. Submitting must finish with
		// result code 200. It must also set list_tkzt "1" on the order's first goods line and
		// store cause, explanation and a photo path under "refund/1_".
		Intent in = new Intent(RuntimeEnvironment.getApplication(), RefundInfoActivity.class)
				.putExtra("orderNum", "D201708010001").putExtra("ddId", "1").putExtra("tkyy", "七天无理由退换货");
		Activity a = Robolectric.buildActivity(RefundInfoActivity.class, in).setup().get();
		assertEquals("七天无理由退换货", text(a, R.id.tv_refInfo_tkyy));
		shadowOf(a).callOnActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("path", picture().getPath()));
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		((TextView) a.findViewById(R.id.et_refInfo_tksm)).setText("不想要了");
		a.findViewById(R.id.btn_refInfo_submit).performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals(200, shadowOf(a).getResultCode());
		JsonObject line = order("D201708010001").getAsJsonArray("allsp").get(0).getAsJsonObject();
		assertEquals("1", line.get("list_tkzt").getAsString());
		JsonObject refund = line.getAsJsonObject("refund");
		assertEquals("七天无理由退换货", refund.get("cause").getAsString());
		assertEquals("不想要了", refund.get("explain").getAsString());
		assertTrue(refund.get("photopic").getAsString().startsWith("refund/1_"));
	}

	@Test
	public void reservationAppealNeedsExplanationThenIsSent() throws Exception {
		// A reservation changes the form's title. Submitting with an empty explanation must only
		// show the toast, and a filled one must set order_apestatus "1" and order_apecon on the
		// reservation record.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), RefundInfoActivity.class)
				.putExtra("orderNum", "Y201707280002").putExtra("tkyy", "宠物有健康问题").putExtra("is_yuyue", "1");
		Activity a = Robolectric.buildActivity(RefundInfoActivity.class, in).setup().get();
		assertEquals("申诉申请", text(a, R.id.title));
		a.findViewById(R.id.btn_refInfo_submit).performClick();
		assertEquals("申诉说明不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.et_refInfo_tksm)).setText("到家第二天就生病了");
		a.findViewById(R.id.btn_refInfo_submit).performClick();
		TestServer.waitFor(a::isFinishing);
		JsonObject o = find("aniorders", "order_number", "Y201707280002");
		assertEquals("1", o.get("order_apestatus").getAsString());
		assertEquals("到家第二天就生病了", o.get("order_apecon").getAsString());
	}

	@Test
	public void refundDetailShowsTheRefundOfTheLine() throws Exception {
		// The expected reason and amount are read from the stored refund instead of written into
		// the test, so both assertions follow the data. Current stage, order number and shop name
		// are checked as fixed values.
		Activity list = Robolectric.buildActivity(RefundActivity.class).setup().get();
		waitForText(list, "牛皮磨牙棒 20支装");
		click(list, R.id.lLay_item_refchd_detaile, "牛皮磨牙棒 20支装");
		Intent in = nextStarted(list, RefundOrderDetaileActivity.class);
		Activity a = Robolectric.buildActivity(RefundOrderDetaileActivity.class, in).setup().get();
		JsonObject refund = order("D201707220006").getAsJsonArray("allsp").get(0).getAsJsonObject().getAsJsonObject("refund");
		waitForText(a, refund.get("cause").getAsString());
		assertEquals("等待卖家同意", text(a, R.id.tv_refdel_dqjd));
		assertEquals("D201707220006", text(a, R.id.tv_refdel_ddbh));
		assertEquals(refund.get("price").getAsString(), text(a, R.id.tv_refdel_tkje));
		assertEquals("萌宠小铺", text(a, R.id.tv_refdel_dpmc));
	}

	@Test
	public void appealOfRefusedRefundNeedsReasonThenIsSent() throws Exception {
		// Sets list_tkzt "2" on the line before opening the appeal for ddId "14". The test keeps
		// the same JsonObject and reads "5" and the appeal text from it afterwards, so the server
		// must change that stored object itself.
		JsonObject line = order("D201707220006").getAsJsonArray("allsp").get(0).getAsJsonObject();
		line.addProperty("list_tkzt", "2");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SubmitAppealActivity.class).putExtra("ddId", "14");
		Activity a = Robolectric.buildActivity(SubmitAppealActivity.class, in).setup().get();
		a.findViewById(R.id.btn_tjss_submit).performClick();
		assertEquals("请输入申诉理由", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.btn_tjss_ssly)).setText("商品确实有破损");
		a.findViewById(R.id.btn_tjss_submit).performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals(200, shadowOf(a).getResultCode());
		assertEquals("5", line.get("list_tkzt").getAsString());
		assertEquals("商品确实有破损", line.getAsJsonObject("appeal").get("con").getAsString());
	}

	@Test
	public void reviewOfReceivedOrderIsSentAndOrderBecomesReviewed() throws Exception {
		// The review form must refuse empty content with a toast. With a rating of 4 and some text
		// it must finish with code 200, set list_plzt "1" on the shop part, and append a review
		// for list id "12".
		Activity list = orderList("4");
		waitForText(list, "成犬牛肉味全价粮 10kg");
		click(list, R.id.tv_user_order_dpj, "成犬牛肉味全价粮 10kg");
		Intent in = nextStarted(list, ProductEvaluateActivity.class);
		Activity a = Robolectric.buildActivity(ProductEvaluateActivity.class, in).setup().get();
		a.findViewById(R.id.tv_bbpj_submit).performClick();
		assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
		((android.widget.RatingBar) a.findViewById(R.id.rat_bbpj_wlsd)).setRating(4);
		((TextView) a.findViewById(R.id.et_bbpj_content)).setText("狗狗很爱吃");
		a.findViewById(R.id.tv_bbpj_submit).performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals(200, shadowOf(a).getResultCode());
		assertEquals("1", dp("D201707150004").get("list_plzt").getAsString());
		JsonArray reviews = Server.data().getAsJsonArray("reviews");
		// The new review is taken to be the last element of "reviews".
		JsonObject r = reviews.get(reviews.size() - 1).getAsJsonObject();
		assertEquals("12", r.get("pl_listid").getAsString());
		assertEquals("狗狗很爱吃", r.get("pl_con").getAsString());
		assertEquals("4", r.get("pl_wlsd").getAsString());
	}

	// ---- helpers ----

	private Activity orderList(String type) {
		// The tab is passed in the "type" extra. setup() runs the activity through create, start
		// and resume, so the screen's first load has been started on return.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), UserOrderListActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(UserOrderListActivity.class, in).setup().get();
	}

	/** The detail screen the order list opens for the goods shown in a tab. */
	private Activity detail(String tab, String goods) throws Exception {
		// Opens the tab, clicks the goods row's detail area, and builds the detail screen from the
		// started Intent. The wait on the address means a returned screen has finished loading.
		Activity list = orderList(tab);
		waitForText(list, goods);
		click(list, R.id.lLay_allchild_detaile, goods);
		Activity a = Robolectric.buildActivity(UserOrderDshxqActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		waitForText(a, "上海市 上海市 浦东新区世纪大道100号");
		return a;
	}

	private Activity searchResults(String type, String key) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OrdersearchresultsActivity.class)
				.putExtra("type", type).putExtra("key", key);
		return Robolectric.buildActivity(OrdersearchresultsActivity.class, in).setup().get();
	}

	/**
	 * Looks up the order by list_dplistnumber among "orders" and returns the stored object itself,
	 * so changes a test makes to it are what the screens load.
	 */
	static JsonObject order(String number) {
		return find("orders", "list_dplistnumber", number);
	}

	/**
	 * The shop part "dp" of an order, which carries the fields these tests check, such as
	 * list_ddzt, list_isReciveDelayed and list_plzt.
	 */
	static JsonObject dp(String number) {
		return order(number).getAsJsonObject("dp");
	}

	/** The visible TextView showing exactly text, or null (rows of lists as laid out). */
	static View visibleWithText(View v, String text) {
		// A view that is not VISIBLE ends the search of its whole subtree, so text inside a GONE
		// or INVISIBLE parent is never matched. Children are visited depth first in child order,
		// and the first exact match wins.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = visibleWithText(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The view with id in the nearest enclosing row of the text shown. */
	static View rowView(Activity a, int id, String text) {
		// Idles the main looper first so that posted adapter and layout work shows up in the view
		// tree.
		ShadowLooper.idleMainLooper();
		View v = visibleWithText(a.getWindow().getDecorView(), text);
		assertNotNull("no " + text, v);
		// Walks up from the matched text view and calls findViewById on each ancestor in turn, the
		// text view itself included, returning the first hit. If the row lacks the id, a higher
		// ancestor may return the same id from another row.
		for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
			View f = p.findViewById(id);
			if (f != null) {
				return f;
			}
		}
		// Reached only when no ancestor up to the decor view holds the id.
		throw new AssertionError("no view " + id + " near " + text);
	}

	/**
	 * The view must be visible, and performClick must return true, meaning a click listener ran;
	 * the looper is then idled so the click's posted work completes.
	 */
	static void click(Activity a, int id, String rowText) {
		View v = rowView(a, id, rowText);
		assertEquals(View.VISIBLE, v.getVisibility());
		assertTrue(v.performClick());
		ShadowLooper.idleMainLooper();
	}
}
