/*
 * Drives the live-pet market, shop pages and the buyer and seller reservation screens under
 * Robolectric against TestServer. A typical test logs in a seeded user, builds a screen, clicks a
 * tab and waits on the list adapter's count. It then clicks a row button or dialog and checks the
 * toast, the started intent, and the matching order record read back from the server data with
 * find. The helpers tabWithOneOrder, express, reserve and order hold the steps the tests share.
 * Several tests also change server records directly to set up a case, such as backdating an order
 * or freezing a user.
 */
package com.quasalin.app;

import static com.quasalin.app.TestServer.fetch;
import static com.quasalin.app.TestServer.find;
import static com.quasalin.app.TestServer.logIn;
import static com.quasalin.app.TestServer.nextStarted;
import static com.quasalin.app.TestServer.post;
import static com.quasalin.app.TestServer.row;
import static com.quasalin.app.TestServer.text;
import static com.quasalin.app.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quasalin.app.czHuoti.Dian_YuOrderList;
import com.quasalin.app.czHuoti.HuotiIndex;
import com.quasalin.app.czHuoti.Huoti_Shop_introduction;
import com.quasalin.app.czHuoti.NewBIZStoreActivity;
import com.quasalin.app.czHuoti.Pre_sale_agreement;
import com.quasalin.app.czHuoti.SalonActivity;
import com.quasalin.app.czHuoti.YuOrderList;
import com.quasalin.app.czServer.Server_detail;
import com.quasalin.app.czServer.Shop_introduction;
import com.quasalin.app.refresh.layout.SwipyRefreshLayout;
import com.quasalin.server.Server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Live pets and reservations (czHuoti): the live-pet market, a shop's H5 home, introduction and salon, the
 * pre-sale agreement, and the reservation lists of buyer (YuOrderList / HuotiOrderAdapter) and seller
 * (Dian_YuOrderList / HuotiDianOrderAdapter) with their row actions. Payment answers unpaid, so paid
 * reservations come from the seed data: user 1 (shop 1) has bought from shop 3 (orders 1-3) and sold to users 2
 * and 3 (orders 4-7).
 */
@RunWith(RobolectricTestRunner.class)
public class LivePetTest {

	/**
	 * Runs before each test so that every screen talks to TestServer; the order numbers and ids
	 * the tests look up belong to its data.
	 */
	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	@After
	public void tearDown() throws Exception {
		TestServer.settle();
	}

	// ---- the buyer's reservations ----

	@Test
	public void buyerReservationListShowsTheOrdersOfTheChosenTab() throws Exception {
		logIn("1");
		Activity a = Robolectric.buildActivity(YuOrderList.class).setup().get();
		// The screen's first tab answers with no orders for user 1, so the toast and the Lay_null
		// placeholder appear before any tab is clicked.
		TestServer.waitForToast("没有更多数据了");
		assertEquals(View.VISIBLE, a.findViewById(R.id.Lay_null).getVisibility());

		a.findViewById(R.id.yuyuezhong).performClick();
		ListView list = (ListView) a.findViewById(R.id.mai_order_list);
		// The tab click must replace the empty first answer; exactly one seeded order of user 1
		// sits in the yuyuezhong tab.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = row(list, 0);
		assertEquals("预约中", text(row, R.id.tv_user_order_hint));
		assertEquals("汪星人犬舍", text(row, R.id.txt_user_order_name));
		assertEquals("纯种比熊幼犬（预售）", text(row, R.id.tv_allchild_name));
		// In this state the row offers tv_bukuan and hides tv_que, which only the daishouhuo test
		// below uses.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_bukuan).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_que).getVisibility());

		a.findViewById(R.id.yiwancheng).performClick();
		// The count alone could still match the single row of the previous tab, so the status text
		// is also checked to prove the yiwancheng answer has arrived.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1 && "已完成".equals(text(row(list, 0), R.id.tv_user_order_hint)));
		assertFalse("no appeal 7 days after receipt", row(list, 0).findViewById(R.id.tv_shensu).isEnabled());
	}

	@Test
	public void buyerConfirmsReceiptOfAShippedPet() throws Exception {
		logIn("1");
		ListView list = tabWithOneOrder(YuOrderList.class, R.id.daishouhuo);
		// tv_que only opens a confirmation dialog; nothing is sent until its yes button is
		// clicked.
		row(list, 0).findViewById(R.id.tv_que).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.tv_dg_qrsh_yes).performClick();
		// A confirmed order leaves the daishouhuo tab, so an empty list shows the server has
		// answered.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 0);
		JsonObject o = order("Y201707280002");
		// On the server the confirmed order now has order_status 5 and a non-empty order_firmdate.
		assertEquals("5", o.get("order_status").getAsString());
		assertFalse(o.get("order_firmdate").getAsString().isEmpty());
	}

	@Test
	public void buyerRemindsTheSellerToShipOnlyOncePerDay() throws Exception {
		// User 3 is the buyer whose daifahuo tab holds the single order Y201708010005, the same
		// order the seller ships in sellerShipsAPaidReservationWithAValidExpressNumber.
		logIn("3");
		ListView list = tabWithOneOrder(YuOrderList.class, R.id.daifahuo);
		View remind = row(list, 0).findViewById(R.id.tv_tixing);
		assertEquals(View.VISIBLE, remind.getVisibility());
		remind.performClick();
		TestServer.waitForToast("提醒卖家发货成功");
		assertFalse(order("Y201708010005").get("order_remdate").getAsString().isEmpty());
		// A second reminder, right after the first, must get its own refusal toast instead of a
		// second success.
		remind.performClick();
		TestServer.waitForToast("请求频繁");
	}

	@Test
	public void buyerPaysOrCancelsAnUnpaidReservationAndATimedOutOneCannotBePaid() throws Exception {
		logIn("1");
		// Creates a fresh unpaid reservation of goods 113 on the server, so the screen's first tab
		// has exactly one row without any tab click.
		String number = reserve("1", "113");
		Activity a = Robolectric.buildActivity(YuOrderList.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.mai_order_list);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = row(list, 0);
		// Runs the pending main-looper tasks so that the countdown text in the hint is set before
		// it is read.
		ShadowLooper.idleMainLooper();
		// The regex accepts 05:00 and anything from 04:00 to 04:59, so a few seconds passing
		// between creating the order and reading the hint still match.
		assertTrue(text(row, R.id.tv_user_order_hint), text(row, R.id.tv_user_order_hint).matches("剩余付款时间：0(5:00|4:[0-5]\\d)"));
		row.findViewById(R.id.tv_zhifu).performClick();
		Intent pay = nextStarted(a, SelectPayActivity.class);
		assertEquals(number, pay.getStringExtra("ordernumber"));
		// tv_zhifu passes is_payType 1, while tv_bukuan in
		// buyerRowOpensBalancePaymentDetailLogisticsAndAppeal passes 2.
		assertEquals("1", pay.getStringExtra("is_payType"));
		assertEquals("520.00", pay.getStringExtra("price"));

		// Cancelling removes the order record entirely, so order(number) returns null, and leaves
		// p_stock of goods 113 at 4.
		row.findViewById(R.id.tv_quxiao).performClick();
		TestServer.waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals(null, order(number));
		assertEquals("4", find("goods", "p_id", "113").get("p_stock").getAsString());

		String late = reserve("1", "113");
		// Writes straight into the server's record: the order is dated 400 seconds ago, beyond the
		// 300 seconds that 05:00 counts down, so it now reads as timed out.
		order(late).addProperty("order_date", String.valueOf(System.currentTimeMillis() / 1000 - 400));
		// Clicking the daifukuan tab fetches the list again, so the backdated date reaches the
		// row.
		a.findViewById(R.id.daifukuan).performClick();
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1 && "付款超时".equals(text(row(list, 0), R.id.tv_user_order_hint)));
		row(list, 0).findViewById(R.id.tv_zhifu).performClick();
		// For a timed-out order, tv_zhifu only shows the toast and starts no payment screen, which
		// the next line checks.
		assertEquals("付款超时", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void buyerRowOpensBalancePaymentDetailLogisticsAndAppeal() throws Exception {
		logIn("1");
		Activity a = Robolectric.buildActivity(YuOrderList.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.mai_order_list);
		TestServer.settle(); // the first tab's list has come before another is asked for
		a.findViewById(R.id.yuyuezhong).performClick();
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		row(list, 0).findViewById(R.id.tv_bukuan).performClick();
		Intent pay = nextStarted(a, SelectPayActivity.class);
		assertEquals("2", pay.getStringExtra("is_payType"));
		assertEquals("2080.00", pay.getStringExtra("price"));
		row(list, 0).findViewById(R.id.lLay_allchild_detaile).performClick();
		Intent detail = nextStarted(a, ObligDetaileActivity.class);
		assertEquals("Y201708030001", detail.getStringExtra("ordernumber"));
		// From the buyer's list is_shang is 2; the seller's Dian_YuOrderList passes 1 to the same
		// detail screen.
		assertEquals("2", detail.getStringExtra("is_shang"));

		row(list, 0).findViewById(R.id.tv_shensu).performClick();
		ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dg_tkyy);
		// Position 2 picks the third reason in the dialog, and that reason's text reaches
		// RefundInfoActivity as tkyy.
		reasons.performItemClick(null, 2, 2);
		Intent appeal = nextStarted(a, RefundInfoActivity.class);
		assertEquals("Y201708030001", appeal.getStringExtra("orderNum"));
		assertEquals("收到商品破损", appeal.getStringExtra("tkyy"));
		assertEquals("1", appeal.getStringExtra("is_yuyue"));

		a.findViewById(R.id.daishouhuo).performClick();
		// The status text is checked with the count because the yuyuezhong tab also had one row.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1 && "待收货".equals(text(row(list, 0), R.id.tv_user_order_hint)));
		row(list, 0).findViewById(R.id.tv_chakan).performClick();
		Intent wl = nextStarted(a, QueryWLActivity.class);
		assertEquals("Y201707280002", wl.getStringExtra("orderNum"));
		// is_yuyue 1 is passed from this list both to the appeal screen and to the logistics
		// screen.
		assertEquals("1", wl.getStringExtra("is_yuyue"));
	}

	// ---- the seller's reservations ----

	@Test
	public void sellerReservationListShowsBuyersAndTotals() throws Exception {
		logIn("1");
		Activity a = Robolectric.buildActivity(Dian_YuOrderList.class).setup().get();
		TestServer.settle(); // the first tab's (empty) answer has come
		assertEquals(View.VISIBLE, a.findViewById(R.id.Lay_null).getVisibility());
		a.findViewById(R.id.yuyuezhong).performClick();
		ListView list = (ListView) a.findViewById(R.id.mai_order_list);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = row(list, 0);
		assertEquals("预约中", text(row, R.id.txt_itms_group_status));
		assertEquals("萌宠小铺", text(row, R.id.txt_itms_group_name));
		// The total line joins the order total with freight and discount; for this seeded order
		// both are 0.00, so it reads 3200.00 in full.
		assertEquals("合计：￥3200.00（包含运费￥0.00，已优惠￥0.00）", text(row, R.id.tv_item_group_orderPrice));
		// In the yuyuezhong state the seller can change the amount (tv_xiugaijine) but cannot ship
		// (tv_queren).
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_xiugaijine).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tv_queren).getVisibility());
		row.findViewById(R.id.lLay_itms_ddgl_detaile).performClick();
		Intent detail = nextStarted(a, ObligDetaileActivity.class);
		assertEquals("1", detail.getStringExtra("is_shang"));

		a.findViewById(R.id.shensu).performClick();
		// The status text tells the shensu tab's single row apart from the yuyuezhong row shown
		// before.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1 && "申诉中".equals(text(row(list, 0), R.id.txt_itms_group_status)));
	}

	@Test
	public void sellerShipsAPaidReservationWithAValidExpressNumber() throws Exception {
		logIn("1");
		ListView list = tabWithOneOrder(Dian_YuOrderList.class, R.id.daifahuo);

		// A two-character number is refused with a toast, and order_status stays 3, so the order
		// was not shipped.
		express(list, R.id.tv_queren, 0, "12");
		TestServer.waitForToast("快递单号填写错误");
		assertEquals("3", order("Y201708010005").get("order_status").getAsString());

		express(list, R.id.tv_queren, 0, "SF1234567890");
		// With a valid number the order leaves the daifahuo tab; the company at list index 0 is
		// stored as order_logid 1, index + 1, as index 2 gives 3 in the next test.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 0);
		assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
		JsonObject o = order("Y201708010005");
		assertEquals("4", o.get("order_status").getAsString());
		assertEquals("1", o.get("order_logid").getAsString());
		assertEquals("SF1234567890", o.get("order_lognumber").getAsString());
	}

	@Test
	public void sellerChangesTheExpressOfAShippedReservation() throws Exception {
		logIn("1");
		ListView list = tabWithOneOrder(Dian_YuOrderList.class, R.id.daishouhuo);
		// Company index 2 in the dialog is stored as order_logid 3, and the new number replaces
		// the old one.
		express(list, R.id.tv_xiugaiwu, 2, "YT9876543210");
		TestServer.waitForToast("修改物流成功");
		JsonObject o = order("Y201707300006");
		assertEquals("3", o.get("order_logid").getAsString());
		assertEquals("YT9876543210", o.get("order_lognumber").getAsString());
	}

	@Test
	public void sellerDiscountsTheBalanceButNotBeyondTheTotal() throws Exception {
		logIn("1");
		ListView list = tabWithOneOrder(Dian_YuOrderList.class, R.id.yuyuezhong);

		row(list, 0).findViewById(R.id.tv_xiugaijine).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_dialog_xgjg_price)).setText("3200");
		d.findViewById(R.id.tv_dialog_xgjg_yes).performClick();
		assertEquals("输入价格不能大于等于总价", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());

		((EditText) d.findViewById(R.id.et_dialog_xgjg_price)).setText("100");
		d.findViewById(R.id.tv_dialog_xgjg_yes).performClick();
		TestServer.waitFor(() -> text(row(list, 0), R.id.tv_item_group_orderPrice).contains("已优惠￥100）"));
		assertEquals("100.00", order("Y201708040004").get("order_sale").getAsString());
	}

	@Test
	public void sellerRemindsTheBuyerOfTheBalanceOnlyOncePerDay() throws Exception {
		logIn("1");
		ListView list = tabWithOneOrder(Dian_YuOrderList.class, R.id.yuyuezhong);
		View remind = row(list, 0).findViewById(R.id.tv_tixing);
		remind.performClick();
		// The awaited toast text is matched exactly as the screen shows it, repeated word
		// included.
		TestServer.waitForToast("提醒交尾款成功成功");
		assertFalse(order("Y201708040004").get("order_remfindate").getAsString().isEmpty());
		remind.performClick();
		TestServer.waitForToast("请求频繁");
	}

	@Test
	public void sellerRejectsAnAppealOnlyWithAReason() throws Exception {
		logIn("1");
		ListView list = tabWithOneOrder(Dian_YuOrderList.class, R.id.shensu);
		row(list, 0).findViewById(R.id.tv_bohui).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// With the reason field empty the yes button only shows a toast; the request goes out only
		// after a reason is typed.
		d.findViewById(R.id.tv_dialog_dgms_shtk_yes).performClick();
		assertEquals("请输入驳回原因", ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.edtTxt_dgms_shtk_msg)).setText("宠物健康证明齐全");
		d.findViewById(R.id.tv_dialog_dgms_shtk_yes).performClick();
		TestServer.waitForToast("驳回申诉成功");
		JsonObject o = order("Y201707250007");
		// A rejected appeal gets order_apestatus 3 and stores the typed reason in
		// order_apeturncon; a passed one gets 2, as sellerPassesAnAppeal checks.
		assertEquals("3", o.get("order_apestatus").getAsString());
		assertEquals("宠物健康证明齐全", o.get("order_apeturncon").getAsString());
	}

	@Test
	public void sellerPassesAnAppeal() throws Exception {
		logIn("1");
		ListView list = tabWithOneOrder(Dian_YuOrderList.class, R.id.shensu);
		row(list, 0).findViewById(R.id.tv_tongyi).performClick();
		TestServer.waitForToast("通过申诉成功");
		assertEquals("2", order("Y201707250007").get("order_apestatus").getAsString());
		// the row stays, decided: its buttons are gone
		assertEquals("申诉通过", text(row(list, 0), R.id.txt_itms_group_status));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_tongyi).getVisibility());
	}

	// ---- the market, shops and agreement ----

	@Test
	public void marketShowsCategoriesShopsAndPetsAndOpensThem() throws Exception {
		// The controller is kept so that the activity can be paused, stopped and destroyed at the
		// end of the test.
		ActivityController<HuotiIndex> c = Robolectric.buildActivity(HuotiIndex.class).setup();
		Activity a = c.get();
		AdapterView<?> cats = (AdapterView<?>) a.findViewById(R.id.mgv_huoti_tuijian);
		AdapterView<?> shops = (AdapterView<?>) a.findViewById(R.id.mgv_huoti_shang);
		AdapterView<?> pets = (AdapterView<?>) a.findViewById(R.id.mgv_huoti_baobei);
		// Only the category and pet adapters are awaited; the shop grid is read straight after
		// them.
		TestServer.waitFor(() -> cats.getAdapter() != null && pets.getAdapter() != null);
		assertEquals("狗狗", text(row(cats, 0), R.id.cat_name));
		List<String> shopNames = new ArrayList<>();
		// The texts of every shop row are gathered, so the name checks do not depend on which row
		// holds which shop.
		for (int i = 0; i < shops.getAdapter().getCount(); i++) {
			shopNames.addAll(texts(row(shops, i)));
		}
		assertTrue(shopNames.toString(), shopNames.contains("达人宠物生活馆") && shopNames.contains("汪星人犬舍"));
		assertFalse(shopNames.contains("萌宠小铺"));
		List<String> first = texts(row(pets, 0));
		assertTrue(first.toString(), first.contains("纯种柯基幼犬"));

		pets.performItemClick(null, 0, 0);
		Intent goods = nextStarted(a, GoodsDetaileActivity.class);
		// The first pet opens goods 108; the first category opens ClassifyActivity with _id 5 and
		// flag huoti.
		assertEquals("108", goods.getStringExtra("goods_id"));
		cats.performItemClick(null, 0, 0);
		Intent cat = nextStarted(a, ClassifyActivity.class);
		assertEquals("5", cat.getStringExtra("_id"));
		assertEquals("huoti", cat.getStringExtra("flag"));

		// a pull to refresh empties the grids while it reloads, so no tap reaches a row that is gone
		a.findViewById(R.id.rbs_verify_root).scrollTo(0, 0);
		SwipyRefreshLayout swipe = a.findViewById(R.id.swip_honepage);
		// A down at y 0, a move to y 800 and an up make one long downward drag on the refresh
		// layout.
		swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 800, 0));
		swipe.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 800, 0));
		int[] seen = new int[2];
		// A task posted for two seconds later samples both grid counts, and idling the looper for
		// two seconds runs it; both counts must be 0 while the reload is pending.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			seen[0] = pets.getCount();
			seen[1] = shops.getCount();
		}, 2000);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(0, seen[0]);
		assertEquals(0, seen[1]);
		// After the reload the pet grid fills again.
		TestServer.waitFor(() -> pets.getCount() > 0);
		// closing the market lets go of its message-count receiver
		c.pause().stop().destroy();
		// After destroy no registered receiver may still be a HuotiIndex.MatchReceiveBroadCast.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(w.getBroadcastReceiver() instanceof HuotiIndex.MatchReceiveBroadCast);
		}
	}

	@Test
	public void shopHomeLoadsItsPageAndOpensGoodsServicesAndIntroduction() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NewBIZStoreActivity.class).putExtra("sid", "3");
		Activity a = Robolectric.buildActivity(NewBIZStoreActivity.class, in).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webview);
		assertEquals("https://pet.example/html/shop/index.html", shadowOf(web).getLastLoadedUrl());
		// fetch confirms that the test server actually serves something at the URL the WebView
		// loaded.
		assertTrue(fetch("https://pet.example/html/shop/index.html").length() > 0);
		// The page calls the activity through the object registered as AndroidWebView; the test
		// calls its openProd by reflection, as the page would, and setAccessible lets the call
		// work even if the bridge class is not public.
		Object bridge = shadowOf(web).getJavascriptInterface("AndroidWebView");
		java.lang.reflect.Method openProd = bridge.getClass().getMethod("openProd", String.class, String.class, String.class);
		openProd.setAccessible(true);
		// With third argument 1, openProd opens GoodsDetaileActivity for the id 113; with 4 it
		// opens Server_detail.
		openProd.invoke(bridge, "113", "3", "1");
		Intent goods = nextStarted(a, GoodsDetaileActivity.class);
		assertEquals("113", goods.getStringExtra("goods_id"));
		openProd.invoke(bridge, "2", "3", "4");
		nextStarted(a, Server_detail.class);

		// The click is repeated inside the condition until some activity has been started, so it
		// succeeds whenever the introduction button begins to act.
		TestServer.waitFor(() -> {
			a.findViewById(R.id.tv_biz_dpjs).performClick();
			return shadowOf(a).peekNextStartedActivity() != null;
		});
		Intent intro = nextStarted(a, Shop_introduction.class);
		assertEquals("3", intro.getStringExtra("sid"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void frozenShopHomeCloses() throws Exception {
		// Setting user_isdj to 1 on user 3's record makes shop 3's home show the frozen toast and
		// finish.
		find("users", "user_id", "3").addProperty("user_isdj", "1");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), NewBIZStoreActivity.class).putExtra("sid", "3");
		Activity a = Robolectric.buildActivity(NewBIZStoreActivity.class, in).setup().get();
		TestServer.waitFor(a::isFinishing);
		assertEquals("该店铺已被冻结", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sellerAgreesToThePreSaleAgreementAndGoesOnToTheIssueForm() throws Exception {
		logIn("2");
		Activity a = Robolectric.buildActivity(Pre_sale_agreement.class).setup().get();
		String url = shadowOf((WebView) a.findViewById(R.id.web_gdel_html)).getLastLoadedUrl();
		assertEquals("http://pet.example/index.php?m=Hfive&a=presale", url);
		assertTrue(fetch(url).contains("预售"));
		a.findViewById(R.id.btn_agree).performClick();
		TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = nextStarted(a, MyStoreIssueActivity.class);
		assertEquals("2", next.getStringExtra("flag"));
		// The agreement is stored in the server's aniagrees list with the user id and type
		// presale.
		assertTrue(Server.data().getAsJsonArray("aniagrees").toString().contains("\"userid\":\"2\",\"type\":\"presale\""));
	}

	@Test
	public void buyerAgreesToThePreSaleAgreementFromGoodsAndReturns() throws Exception {
		logIn("2");
		// Opened with is_goods 1, the same screen just finishes after agreeing and starts nothing.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Pre_sale_agreement.class).putExtra("is_goods", "1");
		Activity a = Robolectric.buildActivity(Pre_sale_agreement.class, in).setup().get();
		a.findViewById(R.id.btn_agree).performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void salonShowsTheShopsSalonPage() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SalonActivity.class).putExtra("sid", "1");
		Activity a = Robolectric.buildActivity(SalonActivity.class, in).setup().get();
		String url = shadowOf((WebView) a.findViewById(R.id.web_gdel_html)).getLastLoadedUrl();
		assertEquals("http://pet.example/index.php?m=Hfive&a=salon&id=1", url);
		assertTrue(fetch(url).contains("达人宠物生活馆 店铺沙龙"));
		a.findViewById(R.id.relLay_mystore_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void shopIntroductionShowsTheShopsIntroductionPage() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Huoti_Shop_introduction.class).putExtra("sid", "3");
		Activity a = Robolectric.buildActivity(Huoti_Shop_introduction.class, in).setup().get();
		assertEquals("店铺介绍", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		String url = shadowOf((WebView) a.findViewById(R.id.web_gdel_html)).getLastLoadedUrl();
		assertEquals("http://shop.example/index.php?m=Hfive&a=introduce&id=3", url);
		assertTrue(fetch(url).contains("汪星人犬舍 店铺介绍"));
	}

	// ---- helpers ----

	/** The order list of the reservation screen (YuOrderList or Dian_YuOrderList) on that tab, once its one order has come. */
	private static ListView tabWithOneOrder(Class<? extends Activity> screen, int tab) throws Exception {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		TestServer.settle(); // the first tab's list has come before another is asked for
		a.findViewById(tab).performClick();
		ListView list = (ListView) a.findViewById(R.id.mai_order_list);
		// tabWithOneOrder never returns before the clicked tab's answer has replaced the first
		// tab's list.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		return list;
	}

	/** Ships (R.id.tv_queren) or re-ships (R.id.tv_xiugaiwu) the first row: express company at index, number. */
	private static void express(ListView list, int button, int company, String number) throws Exception {
		row(list, 0).findViewById(button).performClick();
		// Both the dialog and its company list are awaited before picking, since the list may show
		// up after the row click.
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lv_dg_mystore_kdxz) != null);
		ListView companies = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dg_mystore_kdxz);
		companies.performItemClick(null, company, company);
		// The latest dialog is read again after the pick, since that is the one holding the number
		// field and the yes button.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_dg_mystore_order_kddh)).setText(number);
		d.findViewById(R.id.tv_dg_mystore_order_yes).performClick();
	}

	/** A new unpaid reservation of the user, made as BlanceActivity makes it; returns its number. */
	private static String reserve(String uid, String goodsId) throws Exception {
		// Sends the same form fields as the reservation screen to aniMake; the answer's
		// data.order_number is the new order's number.
		String answer = post("http://pet.example/index.php?m=CzaniMake&a=aniMake", "userid", uid, "prodid", goodsId,
				"prodgg", "", "name", "宠物达人", "tel", "13800000000", "adress", "上海市 浦东新区世纪大道100号", "freprice", "0",
				"fretype", "快递", "msg", "", "isanon", "0");
		return com.google.gson.JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("order_number").getAsString();
	}

	/**
	 * Returns the server's own record, so addProperty on it changes server data; it is null once
	 * no order has that number, as after a cancel.
	 */
	private static JsonObject order(String number) {
		return find("aniorders", "order_number", number);
	}
}
