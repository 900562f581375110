/*
 * Drives the buyer's service-booking screens under Robolectric against the server replacement in
 * TestServer, launching each activity with the intent extras it reads and checking both its views
 * and the records in Server.data(). Most tests follow one path: launch the page, wait for its load
 * to fill the views, tap or send an editor action, then check the next started intent or the
 * changed rows through find and field. Each test begins with TestServer.start and ends with
 * TestServer.settle. Where a page depends on the current user, logIn comes before launch.
 */
package com.quasalin.app;

import static com.quasalin.app.TestServer.clickItem;
import static com.quasalin.app.TestServer.fetch;
import static com.quasalin.app.TestServer.field;
import static com.quasalin.app.TestServer.find;
import static com.quasalin.app.TestServer.launch;
import static com.quasalin.app.TestServer.logIn;
import static com.quasalin.app.TestServer.nextStarted;
import static com.quasalin.app.TestServer.row;
import static com.quasalin.app.TestServer.rowTexts;
import static com.quasalin.app.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.quasalin.app.czServer.Apply_for_refund;
import com.quasalin.app.czServer.J_AddAddress;
import com.quasalin.app.czServer.OsSearchActivity;
import com.quasalin.app.czServer.OslistActivity;
import com.quasalin.app.czServer.Pay_Order;
import com.quasalin.app.czServer.Pay_Success;
import com.quasalin.app.czServer.RuHe_User;
import com.quasalin.app.czServer.ServerOrderList;
import com.quasalin.app.czServer.Server_Order_Detail;
import com.quasalin.app.czServer.Server_detail;
import com.quasalin.app.czServer.ServiceIndex;
import com.quasalin.app.czServer.Shop_introduction;
import com.quasalin.app.czServer.TuiKuanDetail;
import com.quasalin.app.czServer.TuiKuan_Bang;
import com.quasalin.server.Server;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Service booking, the buyer's side: the service home, search and lists, a service's detail, the
 * order page, the paid-order list and detail, refunds, the help pages and the shop introduction, on
 * the server replacement. User 1 (owner of shop 1) buys from shop 2 (user 2).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceBuyerTest {

	/**
	 * The tests change order, favourite and follower rows but each expects the seeded values, so
	 * start runs before every test rather than once per class.
	 */
	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	/**
	 * settle is also called mid-test after a sort tap before rows are read, so calling it here
	 * lets work started by the last actions run before the next start.
	 */
	@After
	public void tearDown() throws Exception {
		TestServer.settle();
	}

	@Test
	public void serviceIndexShowsRecommendedServicesAndOpensThem() throws Exception {
		// The index reads no extras, so an empty intent is enough.
		ServiceIndex index = launch(ServiceIndex.class, new Intent());
		AdapterView<?> list = index.findViewById(R.id.server_list);
		// The adapter may be missing or empty until the load answers, so both are checked before
		// any row is counted.
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// the recommended services on sale, best sellers first
		assertEquals(4, list.getAdapter().getCount());
		// rowTexts gathers the texts of one row, so rows are matched by service name and position
		// rather than by view id, which also checks the best-seller order.
		assertTrue(rowTexts(list, 0).contains("小型犬精致洗护套餐"));
		assertTrue(rowTexts(list, 1).contains("猫咪洗澡护理"));
		// Tapping the second row must open Server_detail with that service's id in "osid", here 4,
		// the same service the detail and order tests use.
		clickItem(list, 1);
		assertEquals("4", nextStarted(index, Server_detail.class).getStringExtra("osid"));

		AdapterView<?> kinds = index.findViewById(R.id.mgv_ser_obj);
		// The pet-kind grid has three entries; tapping index 1 hands its id 2 to the list as
		// "dxid", while the list test below uses "dxid" 1.
		TestServer.waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 3);
		clickItem(kinds, 1);
		assertEquals("2", nextStarted(index, OslistActivity.class).getStringExtra("dxid"));
		// the banners running now, one dot each
		ViewGroup dots = index.findViewById(R.id.ll_point_group);
		// Each running banner adds one dot view, so waiting for three children checks the banner
		// count without touching the pager.
		TestServer.waitFor(() -> dots.getChildCount() == 3);
		// The search bar opens the search page with catId "1", which that page shows as the
		// service category label.
		index.findViewById(R.id.Lay_sousuo).performClick();
		assertEquals("1", nextStarted(index, OsSearchActivity.class).getStringExtra("catId"));
	}

	@Test
	public void searchPageSendsTheKeywordToTheServiceList() throws Exception {
		OsSearchActivity search = launch(OsSearchActivity.class, new Intent().putExtra("catId", "1"));
		// catId 1 shows the service label; the category popup in the next test switches it to the
		// shop label.
		assertEquals("服务", text(search, R.id.txt_kword_cat));
		EditText box = search.findViewById(R.id.edtTxt_kwordch_goods);
		box.setText("洗澡");
		// No button is tapped: only the IME search action is sent, so the page must start the list
		// from its editor listener.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent list = nextStarted(search, OslistActivity.class);
		assertEquals("洗澡", list.getStringExtra("key"));
		assertEquals("1", list.getStringExtra("catid"));
		// The search page finishes once it hands the keyword on, so leaving the list does not
		// return to it.
		assertTrue(search.isFinishing());
	}

	@Test
	public void searchPageCategoryPopupSwitchesToShops() throws Exception {
		OsSearchActivity search = launch(OsSearchActivity.class, new Intent().putExtra("catId", "1"));
		search.findViewById(R.id.lLay_kword_cly).performClick();
		// The popup is not part of the activity's views, so it is fetched through the application
		// shadow as the latest popup window.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.text_popc_store).performClick();
		assertEquals("店铺", text(search, R.id.txt_kword_cat));
		EditText box = search.findViewById(R.id.edtTxt_kwordch_goods);
		box.setText("萌宠");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Choosing shops changes the outgoing catid to "2", which the list treats as shop mode, as
		// the keyword test shows.
		assertEquals("2", nextStarted(search, OslistActivity.class).getStringExtra("catid"));
	}

	@Test
	public void serviceListFiltersByPetKindSortsByPriceAndOpensDetail() throws Exception {
		OslistActivity list = launch(OslistActivity.class, new Intent().putExtra("dxid", "1"));
		AdapterView<?> lv = list.findViewById(R.id.lv_oslist);
		// the dog services on sale, best sellers first; the one off the shelf is left out
		TestServer.waitFor(() -> lv.getAdapter().getCount() == 3);
		assertTrue(rowTexts(lv, 0).contains("小型犬精致洗护套餐"));
		assertTrue(rowTexts(lv, 1).contains("犬只体内外驱虫"));
		assertTrue(rowTexts(lv, 2).contains("基础服从训练 5节课"));
		// The kind label fills from its own answer, so it is waited on separately instead of being
		// assumed once the rows are in.
		TestServer.waitFor(() -> text(list, R.id.tv_gougou).equals("狗狗"));

		list.findViewById(R.id.rl_jiageshaixuan).performClick(); // cheapest first
		// The order is only read, not waited on, after the first tap, so settle lets the ascending
		// re-sort finish; the cheapest service stays first and the training course last.
		TestServer.settle();
		assertTrue(rowTexts(lv, 0).contains("小型犬精致洗护套餐"));
		assertTrue(rowTexts(lv, 2).contains("基础服从训练 5节课"));
		// A second tap flips to descending, so the first and last rows swap; waiting on the new
		// first row also covers the reload.
		list.findViewById(R.id.rl_jiageshaixuan).performClick(); // dearest first
		TestServer.waitFor(() -> rowTexts(lv, 0).contains("基础服从训练 5节课"));
		assertTrue(rowTexts(lv, 2).contains("小型犬精致洗护套餐"));
		clickItem(lv, 0);
		// After the descending sort the training course is first, so tapping row 0 opens detail
		// with osid 6.
		assertEquals("6", nextStarted(list, Server_detail.class).getStringExtra("osid"));
	}

	@Test
	public void serviceListKeywordSearchAndShopMode() throws Exception {
		// A keyword with catid 1 searches services; two service names match this keyword, and the
		// keyword is echoed in the search field.
		OslistActivity list = launch(OslistActivity.class, new Intent().putExtra("key", "洗澡").putExtra("catid", "1"));
		AdapterView<?> lv = list.findViewById(R.id.lv_oslist);
		TestServer.waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals("洗澡", text(list, R.id.tv_sousuo));
		assertTrue(rowTexts(lv, 0).contains("小型犬精致洗护套餐"));
		assertTrue(rowTexts(lv, 1).contains("猫咪洗澡护理"));

		// An empty key with catid 2 lists every shop; in shop mode the category bar is GONE, and
		// each shop row also shows its service names, which is why row 0 contains the small-dog
		// package.
		OslistActivity shops = launch(OslistActivity.class, new Intent().putExtra("key", "").putExtra("catid", "2"));
		AdapterView<?> sv = shops.findViewById(R.id.lv_oslist);
		TestServer.waitFor(() -> sv.getAdapter().getCount() == 2);
		assertEquals("店铺", text(shops, R.id.tv_fuwuordianpu));
		assertEquals(View.GONE, shops.findViewById(R.id.rl_fenlei).getVisibility());
		assertTrue(rowTexts(sv, 0).contains("达人宠物生活馆"));
		assertTrue(rowTexts(sv, 0).contains("小型犬精致洗护套餐"));
	}

	@Test
	public void serviceDetailShowsTheServiceKeepsFavouriteAndBuys() throws Exception {
		// Favourite state and buying both depend on the current user, so user 1 logs in before the
		// page loads.
		logIn("1");
		Server_detail detail = launch(Server_detail.class, new Intent().putExtra("osid", "4"));
		TestServer.waitFor(() -> text(detail, R.id.tv_mingzi).equals("猫咪洗澡护理"));
		assertEquals("¥69.00", text(detail, R.id.tv_jiaqian));
		assertEquals("萌宠小铺", text(detail, R.id.tv_chongwudian));
		// The address line is the place name followed directly by the street address, with no
		// separator.
		assertEquals("萌宠小铺(世纪大道店)萌宠路2号临街商铺", text(detail, R.id.tv_dizhi));
		assertEquals("提前2小时电话预约，预留逾期保留2小时", text(detail, R.id.tv_yuyuexinxi1));
		assertEquals("全天24小时", text(detail, R.id.tv_yingyeshijian2));

		// user 1 keeps service 4: a tap lets it go
		detail.findViewById(R.id.iv_shoucang).performClick();
		// The favourite icon toggles: service 4 starts in user 1's favourites, so the tap removes
		// it, and afterwards no favserves entry carries os_id 4.
		TestServer.waitForToast("取消收藏");
		assertFalse(Server.data().getAsJsonArray("favserves").toString().contains("\"os_id\":\"4\""));

		detail.findViewById(R.id.rl_qianggou).performClick();
		// The buy tap starts the order page only after an answer comes back, so the test waits for
		// any started activity before checking its class.
		TestServer.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent order = nextStarted(detail, Pay_Order.class);
		assertEquals("4", order.getStringExtra("os_id"));
		// dp_id 2 is the shop selling service 4 and is passed so the order page can show the
		// shop's details.
		assertEquals("2", order.getStringExtra("dp_id"));
	}

	@Test
	public void serviceDetailRefusesBuyingWhenNotAllowed() throws Exception {
		// not logged in: the login page
		Server_detail detail = launch(Server_detail.class, new Intent().putExtra("osid", "4"));
		// Waiting for any name makes sure the buy tap acts on a loaded service.
		TestServer.waitFor(() -> text(detail, R.id.tv_mingzi).length() > 0);
		detail.findViewById(R.id.rl_qianggou).performClick();
		// With no user, the buy tap leads to LoginActivity instead of an order.
		nextStarted(detail, LoginActivity.class);

		// one's own service
		logIn("1");
		Server_detail own = launch(Server_detail.class, new Intent().putExtra("osid", "1"));
		TestServer.waitFor(() -> text(own, R.id.tv_mingzi).length() > 0);
		own.findViewById(R.id.rl_qianggou).performClick();
		// Service 1 is in user 1's own shop; the toast is checked at once and nothing is started,
		// so this refusal needs no server answer.
		assertEquals("自己不能购买自己服务", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(own).getNextStartedActivity());

		// a service off the shelf is shown but cannot be bought
		logIn("2");
		Server_detail off = launch(Server_detail.class, new Intent().putExtra("osid", "3"));
		// Service 3 is off the shelf yet still loads; its refusal arrives as a toast from the
		// answer, hence waitForToast rather than an immediate check.
		TestServer.waitFor(() -> text(off, R.id.tv_mingzi).equals("狗狗寄养 一天"));
		off.findViewById(R.id.rl_qianggou).performClick();
		TestServer.waitForToast("服务商品已失效");
		assertNull(shadowOf(off).getNextStartedActivity());

		// a deleted service closes the page
		Server_detail gone = launch(Server_detail.class, new Intent().putExtra("osid", "99"));
		// Id 99 is not in the data, so the page closes itself and leaves a toast.
		TestServer.waitFor(gone::isFinishing);
		assertEquals("该服务已被删除/冻结/或过期", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderPageMakesAnUnpaidOrderOfTheChosenQuantity() throws Exception {
		logIn("1");
		Pay_Order page = launch(Pay_Order.class, new Intent().putExtra("os_id", "4").putExtra("dp_id", "2"));
		TestServer.waitFor(() -> text(page, R.id.os_name).equals("猫咪洗澡护理"));
		// The order page uses the full-width yen sign, unlike the detail page.
		assertEquals("￥69.00", text(page, R.id.os_czPrice));
		assertEquals("13800000000", text(page, R.id.os_mobile));
		// Quantity starts at 1, so minus is refused with a toast and the count stays at 1.
		page.findViewById(R.id.tv_jian).performClick();
		assertEquals("最低为1", ShadowToast.getTextOfLatestToast());
		// One plus gives 2, and the subtotal is 2 × 69.00 = 138.0, shown with one decimal.
		page.findViewById(R.id.tv_jia).performClick();
		assertEquals("2", text(page, R.id.tv_num));
		assertEquals("￥138.0", text(page, R.id.xiaoji));

		// Submitting writes the order, finishes the page and opens SelectPayActivity with type
		// "fuwu" and the total at two decimals, 138.00.
		page.findViewById(R.id.btn_submit).performClick();
		TestServer.waitFor(page::isFinishing);
		Intent pay = nextStarted(page, SelectPayActivity.class);
		assertEquals("fuwu", pay.getStringExtra("type"));
		assertEquals("138.00", pay.getStringExtra("price"));
		// The new order is located by the order number in the pay intent: it belongs to user 1,
		// has quantity 2 and state 0, unpaid.
		JsonObject o = find("serveorders", "order_ddh", pay.getStringExtra("ddh"));
		assertEquals("1", o.get("order_userid").getAsString());
		assertEquals("2", o.get("order_sum").getAsString());
		assertEquals("0", o.get("order_ddzt").getAsString());
	}

	@Test
	public void servicePaymentAnswersUnpaidAndNoCodeIsSent() throws Exception {
		logIn("1");
		Pay_Order page = launch(Pay_Order.class, new Intent().putExtra("os_id", "4").putExtra("dp_id", "2"));
		TestServer.waitFor(() -> text(page, R.id.os_name).length() > 0);
		page.findViewById(R.id.btn_submit).performClick();
		TestServer.waitFor(page::isFinishing);
		Intent payIntent = nextStarted(page, SelectPayActivity.class);

		// The order page's own intent is reused so the payment page sees the same order number and
		// price.
		SelectPayActivity pay = launch(SelectPayActivity.class, payIntent);
		pay.findViewById(R.id.lLay_zfbpay).performClick();
		pay.findViewById(R.id.btn_online_pay).performClick();
		// Payment does not complete here: the page finishes without starting another, the order
		// stays in state 0 and order_concode stays empty, so no code was issued.
		TestServer.waitFor(pay::isFinishing);
		assertNull(shadowOf(pay).getNextStartedActivity());
		JsonObject o = find("serveorders", "order_ddh", payIntent.getStringExtra("ddh"));
		assertEquals("0", o.get("order_ddzt").getAsString());
		assertEquals("", o.get("order_concode").getAsString());
	}

	@Test
	public void paySuccessShowsWhereTheCodeWentAndLeadsOn() throws Exception {
		// Pay_Success only displays the phone number from its extra and needs no login.
		Pay_Success done = launch(Pay_Success.class, new Intent().putExtra("order_servetel", "13800000000"));
		assertEquals("消费码已发送至：13800000000", text(done, R.id.tv_order_servetel));
		done.findViewById(R.id.btn_serverlist).performClick();
		// The order-list button opens ServerOrderList with type "0", the value the order-list test
		// launches with.
		assertEquals("0", nextStarted(done, ServerOrderList.class).getStringExtra("type"));
		done.findViewById(R.id.btn_continue).performClick();
		nextStarted(done, ServiceIndex.class);
	}

	@Test
	public void orderListShowsPaidOrdersByTabAndOpensOne() throws Exception {
		logIn("1");
		ServerOrderList list = launch(ServerOrderList.class, new Intent().putExtra("type", "0"));
		AdapterView<?> lv = list.findViewById(R.id.mai_order_list);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		// newest payment first: refund asked, used, to use, refunded
		assertEquals(4, lv.getAdapter().getCount());
		// The buy-again text appears only on the used order, not on the one waiting to be used.
		assertTrue(rowTexts(lv, 0).contains("退款中"));
		assertTrue(rowTexts(lv, 1).contains("已使用"));
		assertTrue(rowTexts(lv, 1).contains("提交")); // a used order offers its service again
		assertFalse(rowTexts(lv, 2).contains("提交"));
		assertTrue(rowTexts(lv, 2).contains("待使用"));
		assertTrue(rowTexts(lv, 3).contains("已退款"));

		// The dai tab narrows the list to orders waiting to be used; order 1 is the only one.
		list.findViewById(R.id.dai).performClick();
		TestServer.waitFor(() -> lv.getAdapter().getCount() == 1);
		List<String> r = rowTexts(lv, 0);
		assertTrue(r.contains("猫咪洗澡护理"));
		assertTrue(r.contains("￥69.00"));
		// row returns the row view so the inner detail link can be tapped; that link opens the
		// order detail with order_id 1.
		View item = row(lv, 0);
		item.findViewById(R.id.Lay_order_detail).performClick();
		assertEquals("1", nextStarted(list, Server_Order_Detail.class).getStringExtra("order_id"));
	}

	@Test
	public void orderDetailShowsTheCodeAndAsksARefund() throws Exception {
		Server_Order_Detail detail = launch(Server_Order_Detail.class, new Intent().putExtra("order_id", "1"));
		TestServer.waitFor(() -> text(detail, R.id.order_concode).length() > 0);
		// The consumption code is displayed in space-separated groups of four, while the refund
		// intent carries it without spaces.
		assertEquals("6035 1827 4906", text(detail, R.id.order_concode));
		assertEquals("待使用", text(detail, R.id.order_ddzt));
		assertEquals("萌宠小铺", text(detail, R.id.order_dpname));
		assertEquals("萌宠小铺(世纪大道店)萌宠路2号临街商铺", text(detail, R.id.order_locAddress));
		// An order waiting to be used shows the refund button and hides the refund-progress row.
		assertFalse(detail.findViewById(R.id.Lay_tui_Detail).isShown());
		assertTrue(detail.findViewById(R.id.btn_tui).isShown());
		detail.findViewById(R.id.btn_tui).performClick();
		Intent refund = nextStarted(detail, Apply_for_refund.class);
		assertEquals("1", refund.getStringExtra("order_id"));
		assertEquals("603518274906", refund.getStringExtra("order_concode"));
		assertEquals("69.00", refund.getStringExtra("order_serveprice"));
		// The payment type is forwarded so the refund pages can name the account the money returns
		// to.
		assertEquals("2", refund.getStringExtra("order_zffs"));
	}

	@Test
	public void orderDetailStateDecidesTheRefundControls() throws Exception {
		Server_Order_Detail used = launch(Server_Order_Detail.class, new Intent().putExtra("order_id", "2"));
		TestServer.waitFor(() -> text(used, R.id.order_ddzt).equals("已使用"));
		// A used order offers no refund button.
		assertFalse(used.findViewById(R.id.btn_tui).isShown());

		Server_Order_Detail refunded = launch(Server_Order_Detail.class, new Intent().putExtra("order_id", "4"));
		TestServer.waitFor(() -> text(refunded, R.id.order_ddzt).equals("已退款"));
		assertFalse(refunded.findViewById(R.id.btn_tui).isShown());
		// A refunded order shows the progress row instead, and tapping it forwards the order id,
		// price and payment type.
		assertTrue(refunded.findViewById(R.id.Lay_tui_Detail).isShown());
		refunded.findViewById(R.id.Lay_tui_Detail).performClick();
		Intent progress = nextStarted(refunded, TuiKuanDetail.class);
		assertEquals("4", progress.getStringExtra("order_id"));
		assertEquals("499.00", progress.getStringExtra("order_serveprice"));
		assertEquals("1", progress.getStringExtra("order_zffs"));
	}

	@Test
	public void refundFormSendsTheCheckedReasons() throws Exception {
		Apply_for_refund form = launch(Apply_for_refund.class, refundExtras("1", "603518274906", "69.00", "2"));
		assertEquals("603518274906", text(form, R.id.order_concode));
		// re1 and re3 are checked; the chosen reasons are stored as one string joined by a hyphen.
		form.findViewById(R.id.re1).performClick();
		form.findViewById(R.id.re3).performClick();
		((EditText) form.findViewById(R.id.et_explain)).setText("临时出差");
		form.findViewById(R.id.btn_que_tui).performClick();
		TestServer.waitFor(form::isFinishing);
		assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
		JsonObject o = find("serveorders", "order_id", "1");
		// order_tkzt 1 marks a refund as requested; the free-text explanation is stored in its own
		// field.
		assertEquals("1", o.get("order_tkzt").getAsString());
		assertEquals("买多了/买错了-商家停业/装修/转让", o.get("order_tkreason").getAsString());
		assertEquals("临时出差", o.get("order_tkexplain").getAsString());
		// After submitting, the form opens the progress page with the same order id and payment
		// type.
		Intent progress = nextStarted(form, TuiKuanDetail.class);
		assertEquals("1", progress.getStringExtra("order_id"));
		assertEquals("2", progress.getStringExtra("order_zffs"));
	}

	@Test
	public void refundFormRefusesWithoutReasonOrForAUsedService() throws Exception {
		Apply_for_refund form = launch(Apply_for_refund.class, refundExtras("1", "603518274906", "69.00", "2"));
		form.findViewById(R.id.re2).performClick();
		// A second tap unchecks re2, so no reason is selected; the refusal is immediate and
		// order_tkzt stays 0.
		form.findViewById(R.id.re2).performClick(); // unchecked again
		form.findViewById(R.id.btn_que_tui).performClick();
		assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals("0", field("serveorders", "order_id", "1", "order_tkzt"));

		// Order 2 has been used: with a reason checked the refusal comes from the answer, the form
		// stays open, nothing is started and the refund state is unchanged.
		Apply_for_refund used = launch(Apply_for_refund.class, refundExtras("2", "718264093517", "99.00", "1"));
		used.findViewById(R.id.re9).performClick();
		used.findViewById(R.id.btn_que_tui).performClick();
		TestServer.waitForToast("服务已使用，不能退款");
		assertFalse(used.isFinishing());
		assertNull(shadowOf(used).getNextStartedActivity());
		assertEquals("0", field("serveorders", "order_id", "2", "order_tkzt"));
	}

	@Test
	public void refundProgressShowsWhereTheMoneyGoes() throws Exception {
		TuiKuanDetail done = launch(TuiKuanDetail.class, new Intent().putExtra("order_id", "4")
				.putExtra("order_serveprice", "499.00").putExtra("order_zffs", "1"));
		// The account label is chosen by order_zffs, and the amount is the price extra with a yen
		// prefix.
		assertEquals("支付宝支付", text(done, R.id.zhanghu));
		assertEquals("￥499.00", text(done, R.id.jine));
		// The sentence naming the amount and account appears only after the load, so it is waited
		// on.
		TestServer.waitFor(() -> text(done, R.id.tvtv).contains("499.00元退款会在3-5个工作日内退至您的支付宝支付账户"));
		assertTrue(text(done, R.id.tv_order_tkdate1).startsWith("2024-12-1"));

		TuiKuanDetail rejected = launch(TuiKuanDetail.class, new Intent().putExtra("order_id", "8")
				.putExtra("order_serveprice", "59.00").putExtra("order_zffs", "2"));
		assertEquals("微信支付", text(rejected, R.id.zhanghu));
		// Order 8's refund was rejected, so the status text shows the rejection instead of the
		// refund message.
		TestServer.waitFor(() -> text(rejected, R.id.tv_tui).equals("退款被驳回"));
	}

	@Test
	public void howToUsePageLoadsItsH5Page() throws Exception {
		RuHe_User page = launch(RuHe_User.class, new Intent());
		// The help page is a WebView; the test reads the last URL it loaded and fetches that page
		// through TestServer to check its heading text.
		String url = shadowOf((WebView) page.findViewById(R.id.wb_agreement_content)).getLastLoadedUrl();
		assertTrue(fetch(url).contains("如何使用服务券"));
	}

	@Test
	public void refundHelpPageLoadsItsH5Page() throws Exception {
		TuiKuan_Bang page = launch(TuiKuan_Bang.class, new Intent());
		// The refund help page is checked the same way, by its loaded URL and the served text.
		String url = shadowOf((WebView) page.findViewById(R.id.wb_agreement_content)).getLastLoadedUrl();
		assertTrue(fetch(url).contains("退款须知"));
	}

	@Test
	public void shopIntroductionShowsTheCertifiedShopAndFollows() throws Exception {
		logIn("1");
		Shop_introduction shop = launch(Shop_introduction.class, new Intent().putExtra("sid", "2"));
		// Shop name and follow label arrive separately; user 1 already follows shop 2, so the
		// label reads as followed.
		TestServer.waitFor(() -> text(shop, R.id.user_dpmc).equals("萌宠小铺") && text(shop, R.id.tv_shoucang).equals("已关注"));
		assertEquals("粉丝数：356", text(shop, R.id.user_fs));
		assertEquals("萌宠小铺(世纪大道店)", text(shop, R.id.os_locPoi));
		assertEquals("付费停车", text(shop, R.id.os_park));
		assertEquals("无", text(shop, R.id.os_wifi));
		assertEquals(2, ((AdapterView<?>) shop.findViewById(R.id.list_fuwu)).getAdapter().getCount());

		// Tapping while following unfollows: the label resets and the fan count drops from 356 to
		// 355, both on screen and in the shop's dp_gz.
		shop.findViewById(R.id.Lay_shoucang).performClick();
		TestServer.waitFor(() -> text(shop, R.id.tv_shoucang).equals("关注"));
		assertEquals("粉丝数：355", text(shop, R.id.user_fs));
		assertEquals("355", field("shops", "dp_id", "2", "dp_gz"));

		shop.findViewById(R.id.Address).performClick();
		// The address opens J_AddAddress with the shop's latitude and longitude as strings.
		Intent map = nextStarted(shop, J_AddAddress.class);
		assertEquals("31.2304", map.getStringExtra("os_locLat"));
		assertEquals("121.5440", map.getStringExtra("os_locLong"));
	}

	@Test
	public void shopIntroductionOfAnUncertifiedShopAndFollowingNeedsLogin() throws Exception {
		Shop_introduction shop = launch(Shop_introduction.class, new Intent().putExtra("sid", "3"));
		TestServer.waitFor(() -> text(shop, R.id.user_dpmc).equals("汪星人犬舍"));
		// Shop 3 is not certified, so its status badge is GONE.
		assertEquals(View.GONE, shop.findViewById(R.id.status).getVisibility());
		shop.findViewById(R.id.Lay_shoucang).performClick();
		// Following with no user logged in leads to LoginActivity.
		nextStarted(shop, LoginActivity.class);
	}

	// ---- helpers ----

	static Intent refundExtras(String id, String code, String price, String zffs) {
		// Builds the extras Apply_for_refund reads; the service name is fixed because no test
		// checks it, while the id, code, price and payment type vary with the order.
		return new Intent().putExtra("order_id", id).putExtra("order_concode", code).putExtra("order_serveprice", price)
				.putExtra("order_servename", "服务").putExtra("order_zffs", zffs);
	}

}
