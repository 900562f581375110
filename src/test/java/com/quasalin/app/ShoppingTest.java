/*
 * Drives the shopping screens through Robolectric against the in-JVM server that TestServer starts
 * before each test and settles after it. Most tests build a screen with the Intent extras its
 * callers use, wait on the main looper until network answers have filled its views, then tap views
 * and check the next started Intent, the latest toast, or rows of the server's JSON store read
 * through Server.data(). Tests that need a buyer first call logIn, which writes the user into the
 * app's cached preferences; without it the screens act as logged out. The helpers at the end build
 * Intents, type into count dialogs, call a WebView's JavaScript bridge and filter the store's
 * orders and cart rows.
 */
package com.quasalin.app;

import static com.quasalin.app.TestServer.fetch;
import static com.quasalin.app.TestServer.find;
import static com.quasalin.app.TestServer.heldCoupon;
import static com.quasalin.app.TestServer.laidOutRow;
import static com.quasalin.app.TestServer.logIn;
import static com.quasalin.app.TestServer.nextStarted;
import static com.quasalin.app.TestServer.text;
import static com.quasalin.app.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasalin.app.czHuoti.HuotiIndex;
import com.quasalin.app.viewpager.FragmentGoodsDetail;
import com.quasalin.server.Server;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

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
 * Home, search and categories; goods detail, cart, checkout and payment: each screen started as its
 * callers start it, against the server replacement. User 1 (13800000000) owns shop 1 and has
 * 101 (鸡肉味 ×2, shop 2) and 106 (红色-小号 ×1, shop 1) in the cart, coupon 1 (满99减10) and a
 * default address in 上海.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

	@Before
	public void setUp() throws Exception {
		// Stops any earlier server, starts one on a free port and points the JVM proxy at it; this
		// must happen before any screen is built, since setup() already sends requests.
		TestServer.start();
	}

	@After
	public void tearDown() throws Exception {
		// Waits, for at most 15 s, until the FinalHttp and BitmapUtils pools are empty and the
		// main looper is idle, so that no answer from this test is handled during the next one.
		TestServer.settle();
	}

	// ---- home, search & categories ----

	@Test
	public void homeTabShowsServedBlocksAndOpensThem() throws Exception {
		// setup() runs the screen up to resumed, which sends the home requests; the adapters stay
		// null until their answers are handled on the main looper.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdapterView<?> cats = main.findViewById(R.id.mgv_prodcat);
		AdapterView<?> guess = main.findViewById(R.id.mgv_guess);
		// waitFor idles the main looper every 20 ms and fails after 15 s, so a missing answer ends
		// as "timed out" rather than a hang.
		TestServer.waitFor(() -> cats.getAdapter() != null && guess.getAdapter() != null);
		assertEquals(8, cats.getAdapter().getCount());
		assertTrue(texts(laidOutRow(cats, 0)).contains("狗狗主粮"));
		assertTrue(texts(laidOutRow(guess, 0)).contains("牛皮磨牙棒 20支装")); // best seller first
		TextView daily = main.findViewById(R.id.adv_title);
		TestServer.waitFor(() -> daily.getText().toString().equals("今日特价"));

		// Empties the queue of started screens, so that each nextStarted below reads the Intent of
		// its own tap and not one started during setup.
		drain(main);
		shadowOf(cats).performItemClick(0);
		Intent clfy = nextStarted(main, ClassifyActivity.class);
		assertEquals("1", clfy.getStringExtra("_id"));
		shadowOf(cats).performItemClick(3); // the fourth entry is the live-pet market
		nextStarted(main, HuotiIndex.class);
		// Guess rows open the goods through a click listener on their inner layout, not through
		// the item click, so the laid-out row's view is tapped directly.
		laidOutRow(guess, 0).findViewById(R.id.lLay_guess_group).performClick();
		Intent goods = nextStarted(main, GoodsDetaileActivity.class);
		assertEquals("105", goods.getStringExtra("goods_id"));
		main.findViewById(R.id.lLay_home_search).performClick();
		nextStarted(main, KeyWordActivity.class);
	}

	@Test
	public void categoriesBrowseDownToTheFinalCategory() throws Exception {
		// Category "1" is opened with "_id" in a Bundle, the way the home grid starts it.
		Activity a = Robolectric.buildActivity(ClassifyActivity.class, intent(ClassifyActivity.class, "_id", "1")).setup().get();
		AdapterView<?> second = a.findViewById(R.id.mlv_second);
		AdapterView<?> rec = a.findViewById(R.id.mgv_recommend);
		// Waits for all three second-level rows, not only for an adapter, so that the rows at
		// positions 1 and 2 exist when they are read.
		TestServer.waitFor(() -> second.getAdapter() != null && second.getAdapter().getCount() == 3 && rec.getAdapter() != null);
		assertTrue(texts(laidOutRow(second, 1)).contains("幼犬粮"));
		assertTrue(texts(laidOutRow(second, 2)).contains("成犬粮"));
		assertTrue(texts(laidOutRow(rec, 0)).contains("幼犬主粮"));
		shadowOf(rec).performItemClick(0);
		// The recommended entry opens the goods list of its own category, passed as "catId".
		assertEquals("101", nextStarted(a).getStringExtra("catId"));

		// Choosing a second-level row requests its third level, which is shown only once that
		// answer arrives; hence the wait on visibility as well as on the adapter.
		shadowOf(second).performItemClick(1);
		AdapterView<?> third = a.findViewById(R.id.mgv_third);
		TestServer.waitFor(() -> third.getAdapter() != null && third.getVisibility() == View.VISIBLE);
		assertEquals(2, third.getAdapter().getCount());
		assertTrue(texts(laidOutRow(third, 1)).contains("幼犬奶糕"));
		shadowOf(third).performItemClick(1);
		Intent search = nextStarted(a, SearchActivity.class);
		assertEquals("102", search.getStringExtra("catId"));

		// the category's ad opens the goods it advertises once it has arrived
		View ad = a.findViewById(R.id.iv_clfy_adver);
		// The ad's target arrives with an answer, so the tap is repeated inside the poll until a
		// start is queued; peek leaves that Intent in place for nextStarted to read.
		TestServer.waitFor(() -> {
			ad.performClick();
			return shadowOf(a).peekNextStartedActivity() != null;
		});
		assertEquals("101", nextStarted(a).getStringExtra("goods_id"));
	}

	@Test
	public void keywordSearchOpensResultsAndKeepsHistory() throws Exception {
		Activity a = Robolectric.buildActivity(KeyWordActivity.class).setup().get();
		assertEquals("宝贝", ((TextView) a.findViewById(R.id.txt_kword_cat)).getText().toString());
		// Sets the box's text and fires IME_ACTION_SEARCH, as the keyboard's search key would.
		search(a, R.id.edtTxt_kwordch_goods, "幼犬");
		// The screen finishes itself only when the search finds results, so its finishing is the
		// sign that the result screen has been started.
		TestServer.waitFor(a::isFinishing);
		Intent res = nextStarted(a, SearchActivity.class);
		assertEquals("幼犬", res.getStringExtra("title"));

		// Building from the started Intent gives the result screen exactly the extras
		// KeyWordActivity put; no wait follows, because the grid already has its adapter by the
		// end of setup().
		Activity result = Robolectric.buildActivity(SearchActivity.class, res).setup().get();
		AdapterView<?> grid = result.findViewById(R.id.gv_sear_goods);
		assertEquals(4, grid.getAdapter().getCount()); // the puppy food and three puppies
		assertTrue(texts(laidOutRow(grid, 0)).contains("幼犬专用天然粮 2.5kg"));
		assertEquals("幼犬", ((TextView) result.findViewById(R.id.edtTxt_search_goods)).getText().toString());

		// the next visit lists the word; tapping it searches again
		Activity again = Robolectric.buildActivity(KeyWordActivity.class).setup().get();
		ViewGroup flow = again.findViewById(R.id.flow);
		// The history has exactly one entry, the word searched once above.
		assertEquals(1, flow.getChildCount());
		assertEquals("幼犬", ((TextView) flow.getChildAt(0)).getText().toString());
		flow.getChildAt(0).performClick();
		TestServer.waitFor(again::isFinishing);
		assertEquals("幼犬", nextStarted(again).getStringExtra("title"));
	}

	@Test
	public void keywordSearchRefusesEmptyAndUnknownWords() throws Exception {
		Activity a = Robolectric.buildActivity(KeyWordActivity.class).setup().get();
		// A blank word is refused before any answer is awaited: the toast is checked straight
		// away.
		search(a, R.id.edtTxt_kwordch_goods, "   ");
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		search(a, R.id.edtTxt_kwordch_goods, "鹦鹉");
		// An unknown word is refused only once the server answers; the screen then stays open and
		// starts nothing.
		TestServer.waitForToast("未找到结果");
		assertTrue(!a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void searchListsTheCategorysGoodsAndShops() throws Exception {
		// Category "1" should list both dog foods, in an order the test does not fix, so the texts
		// of both rows are merged before checking.
		Activity a = Robolectric.buildActivity(SearchActivity.class, intent(SearchActivity.class, "catId", "1")).setup().get();
		AdapterView<?> grid = a.findViewById(R.id.gv_sear_goods);
		TestServer.waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		List<String> shown = texts(laidOutRow(grid, 0));
		shown.addAll(texts(laidOutRow(grid, 1)));
		assertTrue(shown.contains("幼犬专用天然粮 2.5kg"));
		assertTrue(shown.contains("成犬牛肉味全价粮 10kg"));
		// nextStarted consumes the detail Intent, so it cannot be taken for a later start.
		shadowOf(grid).performItemClick(0);
		Intent detail = nextStarted(a, GoodsDetaileActivity.class);

		// the shops selling in the category
		Object goods = grid.getAdapter();
		// The goods adapter is kept so the poll can tell when the shops' adapter has replaced it;
		// the same toggle's label then changes to the goods list.
		a.findViewById(R.id.txt_sear_xl).performClick();
		TestServer.waitFor(() -> grid.getAdapter() != goods);
		assertEquals(1, grid.getAdapter().getCount());
		assertTrue(texts(laidOutRow(grid, 0)).contains("萌宠小铺"));
		assertEquals("宝贝列表", ((TextView) a.findViewById(R.id.txt_sear_xl)).getText().toString());
	}

	@Test
	public void searchShowsNoResultsForAnEmptyCategory() throws Exception {
		// For a category with no goods the grid is set to GONE and the re_null view is shown
		// instead.
		Activity a = Robolectric.buildActivity(SearchActivity.class, intent(SearchActivity.class, "catId", "8")).setup().get();
		View none = a.findViewById(R.id.re_null);
		TestServer.waitFor(() -> a.findViewById(R.id.gv_sear_goods).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, none.getVisibility());
	}

	@Test
	public void guessYouLikeListsRecommendedGoods() throws Exception {
		// XiaRemoveActivity also lists the recommended goods; here it is opened without extras and
		// its grid fills after the answer.
		Activity a = Robolectric.buildActivity(XiaRemoveActivity.class).setup().get();
		AdapterView<?> grid = a.findViewById(R.id.mgv_guess);
		TestServer.waitFor(() -> grid.getAdapter() != null);
		assertEquals(7, grid.getAdapter().getCount());
		View first = laidOutRow(grid, 0);
		assertTrue(texts(first).contains("牛皮磨牙棒 20支装"));
		first.findViewById(R.id.lLay_guess_group).performClick();
		assertEquals("105", nextStarted(a).getStringExtra("goods_id"));
		// The "same" link searches for goods like this one, passing the goods name as the search
		// title.
		first.findViewById(R.id.txt_guess_same).performClick();
		Intent same = nextStarted(a, SearchActivity.class);
		assertEquals("牛皮磨牙棒 20支装", same.getStringExtra("title"));
	}

	@Test
	public void browsingHistoryListsViewedGoodsAndDeletes() throws Exception {
		// The detail is loaded first, so that goods 101 is in the browsing history when
		// RecordActivity reads it.
		Activity detail = Robolectric.buildActivity(GoodsDetaileActivity.class, intent(GoodsDetaileActivity.class, "goods_id", "101")).setup().get();
		TestServer.waitFor(() -> text(detail, R.id.txt_gdel_name).equals("幼犬专用天然粮 2.5kg"));

		Activity a = Robolectric.buildActivity(RecordActivity.class).setup().get();
		AdapterView<?> list = a.findViewById(R.id.lv_record_footstep);
		// No wait is needed: the history list has its adapter by the end of setup().
		assertEquals(1, list.getAdapter().getCount());
		View r = laidOutRow(list, 0);
		assertEquals("幼犬专用天然粮 2.5kg", text(r, R.id.txt_item_record_des));
		r.findViewById(R.id.Llay_all).performClick();
		assertEquals("101", nextStarted(a).getStringExtra("goods_id"));
		// Deleting the only row empties the adapter at once; clear-all on the emptied history then
		// only shows a toast.
		r.findViewById(R.id.tv_item_record_delete).performClick();
		assertEquals(0, list.getAdapter().getCount());
		a.findViewById(R.id.tv_record_clear_all).performClick();
		assertEquals("暂无浏览记录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nationalPavilionShowsItsPageAndOpensGoodsFromIt() throws Exception {
		String url = "http://national.petshop.example/expo.html";
		// The page address is passed as the "url" extra and must be exactly the URL the WebView
		// loads.
		Activity a = Robolectric.buildActivity(NationalActivity.class, intent(NationalActivity.class, "url", url)).setup().get();
		TestServer.waitFor(() -> text(a, R.id.txt_adver_title).equals("全国名犬名猫展"));
		WebView web = a.findViewById(R.id.wb_adver_detaile);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		// Calls the bridge's openprod with goods "110" and "1", as the page's script would.
		page(web, "openprod", "110", "1");
		assertEquals("110", nextStarted(a).getStringExtra("goods_id"));
		page(web, "showInfoFromJs", "nouserid"); // logged out: the page asks for a login
		nextStarted(a, LoginActivity.class);
	}

	@Test
	public void platformEventShowsItsPageAndOpensGoodsFromIt() throws Exception {
		String url = "http://www.example/event/spring.html";
		Activity a = Robolectric.buildActivity(PlatformEventActivity.class, intent(PlatformEventActivity.class, "url", url)).setup().get();
		WebView web = a.findViewById(R.id.web_event);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		page(web, "openprod", "103", "1");
		assertEquals("103", nextStarted(a).getStringExtra("goods_id"));
		page(web, "showInfoFromJs", "islogin");
		nextStarted(a, LoginActivity.class);

		// Once user 1 is logged in, the same islogin call answers the page with a javascript: URL
		// holding the user id; that load runs on the main looper, so the looper is idled before
		// the URL is read.
		logIn("1");
		page(web, "showInfoFromJs", "islogin");
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:islogin('1')", shadowOf(web).getLastLoadedUrl());
	}

	// ---- goods detail, cart, order submit, pay ----

	@Test
	public void goodsDetailShowsTheGoodsAndAddsTheChosenSpecToTheCart() throws Exception {
		// Logs in as user 1, so that the add to cart lands in user 1's cart line gwc_id 1.
		logIn("1");
		Activity a = Robolectric.buildActivity(GoodsDetaileActivity.class, intent(GoodsDetaileActivity.class, "goods_id", "101")).setup().get();
		TestServer.waitFor(() -> text(a, R.id.txt_gdel_name).equals("幼犬专用天然粮 2.5kg"));
		assertEquals("89.00", text(a, R.id.txt_gdel_price));
		assertEquals("包邮", text(a, R.id.txt_gdel_fee));
		// The shop name gets its own wait, since it can be filled after the goods name.
		TestServer.waitFor(() -> text(a, R.id.txt_gdel_storeName).equals("萌宠小铺"));

		a.findViewById(R.id.btn_detl_addcart).performClick();
		// The spec dialog is the latest dialog shown; it opens on the first spec, 鸡肉味, with its
		// stock of 120.
		Dialog spec = ShadowDialog.getLatestDialog();
		assertEquals("鸡肉味", ((TextView) spec.findViewById(R.id.txt_spce_spcename)).getText().toString());
		assertEquals("120", ((TextView) spec.findViewById(R.id.txt_spce_stock)).getText().toString());
		spec.findViewById(R.id.btn_spce_add_cart).performClick();
		TestServer.waitForToast("添加成功");
		assertEquals("3", find("carts", "gwc_id", "1").get("num").getAsString()); // 2 already there

		a.findViewById(R.id.txt_cha_ping).performClick();
		Intent reviews = nextStarted(a, CommenDetail.class);
		assertEquals("101", reviews.getStringExtra("pid"));
	}

	@Test
	public void goodsDetailRefusesOwnAndOffShelfGoodsAndAsksForLogin() throws Exception {
		// logged out: buying asks for a login
		Activity out = Robolectric.buildActivity(GoodsDetaileActivity.class, intent(GoodsDetaileActivity.class, "goods_id", "102")).setup().get();
		TestServer.waitFor(() -> text(out, R.id.txt_gdel_name).length() > 0);
		// Empties the starts made during setup, so the Intent read next comes from the buy tap.
		drain(out);
		out.findViewById(R.id.btn_detl_buy).performClick();
		nextStarted(out, LoginActivity.class);

		logIn("1");
		// user 1 owns shop 1, which sells 103
		Activity own = Robolectric.buildActivity(GoodsDetaileActivity.class, intent(GoodsDetaileActivity.class, "goods_id", "103")).setup().get();
		TestServer.waitFor(() -> text(own, R.id.txt_gdel_name).length() > 0);
		// Goods 103 is sold by shop 1, which user 1 owns; the refusal toast is checked without
		// waiting, so no answer is needed for it.
		own.findViewById(R.id.btn_detl_addcart).performClick();
		assertEquals("您不可购买自己的商品", ShadowToast.getTextOfLatestToast());

		// goods taken off the shelf show the "removed" page instead
		Activity off = Robolectric.buildActivity(GoodsDetaileActivity.class, intent(GoodsDetaileActivity.class, "goods_id", "109")).setup().get();
		// The detail screen closes itself once the answer shows goods 109 is off the shelf, and
		// opens XiaRemoveActivity instead.
		TestServer.waitFor(off::isFinishing);
		nextStarted(off, XiaRemoveActivity.class);
	}

	@Test
	public void goodsDetailKeepsCountsWithinTheStockLeft() throws Exception {
		logIn("1");
		// 102 has 80 in stock: 81 cannot be chosen, all 80 can
		Activity a = Robolectric.buildActivity(GoodsDetaileActivity.class, intent(GoodsDetaileActivity.class, "goods_id", "102")).setup().get();
		TestServer.waitFor(() -> text(a, R.id.txt_gdel_name).length() > 0);
		a.findViewById(R.id.btn_detl_addcart).performClick();
		Dialog spec = ShadowDialog.getLatestDialog();
		// Asking for 81 is refused and the count stays at its starting 1; 80 is accepted.
		chooseCount(spec, "81");
		assertEquals("没有更多库存", ShadowToast.getTextOfLatestToast());
		assertEquals("1", ((TextView) spec.findViewById(R.id.txt_spce_num)).getText().toString());
		chooseCount(spec, "80");
		assertEquals("80", ((TextView) spec.findViewById(R.id.txt_spce_num)).getText().toString());

		// 101 鸡肉味 has 120, of which the cart holds 2: 119 more is refused by the server
		Activity b = Robolectric.buildActivity(GoodsDetaileActivity.class, intent(GoodsDetaileActivity.class, "goods_id", "101")).setup().get();
		TestServer.waitFor(() -> text(b, R.id.txt_gdel_name).length() > 0);
		b.findViewById(R.id.btn_detl_addcart).performClick();
		Dialog spec101 = ShadowDialog.getLatestDialog();
		// The screen only checks the spec's own 120, so it accepts 119; the server adds the 2
		// already in the cart, 2 + 119 = 121 > 120, refuses, and the line stays at 2.
		chooseCount(spec101, "119");
		assertEquals("119", ((TextView) spec101.findViewById(R.id.txt_spce_num)).getText().toString());
		spec101.findViewById(R.id.btn_spce_add_cart).performClick();
		TestServer.waitForToast("库存不足");
		assertEquals("2", find("carts", "gwc_id", "1").get("num").getAsString());
	}

	@Test
	public void buyNowGoesThroughCheckoutToAnUnpaidOrder() throws Exception {
		logIn("1");
		Activity a = Robolectric.buildActivity(GoodsDetaileActivity.class, intent(GoodsDetaileActivity.class, "goods_id", "102")).setup().get();
		TestServer.waitFor(() -> text(a, R.id.txt_gdel_name).length() > 0);
		a.findViewById(R.id.btn_detl_buy).performClick();
		// "Buy now" goes through the spec dialog's add-once button; the checkout screen starts
		// only once the answer arrives, hence the wait.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_spce_add_once).performClick();
		TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent checkout = nextStarted(a, BlanceActivity.class);
		assertEquals("102", checkout.getStringExtra("p_id"));

		Activity b = Robolectric.buildActivity(BlanceActivity.class, checkout).setup().get();
		TestServer.waitFor(() -> text(b, R.id.tv_total).equals("229.00")); // 239.00 less the 满99减10 coupon
		assertEquals("成犬牛肉味全价粮 10kg", text(b, R.id.tv_nowbuy_spname));
		// The checkout shows user 1's default address.
		assertEquals("上海市 上海市 浦东新区世纪大道100号", text(b, R.id.txt_bal_addr));
		b.findViewById(R.id.tv_to_pay).performClick();
		// Paying makes the order, closes the checkout and starts SelectPayActivity with the price
		// and the pay number "ddh".
		TestServer.waitFor(b::isFinishing);
		Intent pay = nextStarted(b, SelectPayActivity.class);
		assertEquals("229.00", pay.getStringExtra("price"));

		// order() asserts that exactly one order carries this pay number, since all the goods come
		// from one shop.
		JsonObject order = order(pay.getStringExtra("ddh"));
		assertEquals("1", order.get("userid").getAsString());
		assertEquals("229.00", order.getAsJsonObject("dp").get("dp_price").getAsString());
		// The order's list_zfzt is still "0", and user 1's coupon 1, used for the 10 off, now has
		// state "1".
		assertEquals("0", order.getAsJsonObject("dp").get("list_zfzt").getAsString());
		assertEquals("1", heldCoupon("1", "1").get("state").getAsString());
	}

	@Test
	public void checkoutWithoutAnAddressAsksForOne() throws Exception {
		logIn("3"); // has no address
		// buyNow opens the checkout for one piece of goods 102 with no coupon taken off, so the
		// total stays 239.00.
		Activity b = buyNow("102");
		TestServer.waitFor(() -> text(b, R.id.tv_total).equals("239.00"));
		b.findViewById(R.id.tv_to_pay).performClick();
		// Without an address, paying is refused at once with a toast and the checkout stays open.
		assertEquals("请添加地址", ShadowToast.getTextOfLatestToast());
		assertTrue(!b.isFinishing());
	}

	@Test
	public void payingWithoutWeChatOrAlipayLeavesTheOrderUnpaid() throws Exception {
		logIn("1");
		Activity b = buyNow("102");
		TestServer.waitFor(() -> text(b, R.id.tv_total).equals("229.00"));
		b.findViewById(R.id.tv_to_pay).performClick();
		TestServer.waitFor(b::isFinishing);
		Intent in = nextStarted(b);
		String ddh = in.getStringExtra("ddh");

		Activity pay = Robolectric.buildActivity(SelectPayActivity.class, in).setup().get();
		assertEquals("229.00", text(pay, R.id.tv_online_price));
		// WeChat: the pay request is made, but there is no WeChat to take it
		pay.findViewById(R.id.lLay_wxpay).performClick();
		// With WeChat chosen, the progress bar is shown while the pay request runs and hidden once
		// it has ended; the screen stays open.
		pay.findViewById(R.id.btn_online_pay).performClick();
		View wait = pay.findViewById(R.id.pgb_online_wait);
		assertEquals(View.VISIBLE, wait.getVisibility());
		TestServer.waitFor(() -> wait.getVisibility() == View.GONE);
		assertTrue(!pay.isFinishing());
		// Alipay: its stand-in answers "cancelled", and the screen closes
		pay.findViewById(R.id.lLay_zfbpay).performClick();
		pay.findViewById(R.id.btn_online_pay).performClick();
		TestServer.waitFor(pay::isFinishing);
		// Nothing is started, and the order keeps list_zfzt "0".
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertEquals("0", order(ddh).getAsJsonObject("dp").get("list_zfzt").getAsString());
	}

	@Test
	public void cartTabSettlesTheChosenLinesIntoOrders() throws Exception {
		logIn("1");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// This radio button switches MainActivity to the cart tab, whose list loads after the
		// answer.
		main.findViewById(R.id.rb_fragment_content_govaffairs).performClick();
		ExpandableListView list = main.findViewById(R.id.expandable_listview);
		TestServer.waitFor(() -> list.getExpandableListAdapter() != null);
		// Two groups, one for each shop in user 1's cart.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());

		main.findViewById(R.id.btn_scpage_blance).performClick();
		// Settling with no line chosen is refused with only a toast.
		assertEquals("请选择结算商品", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.chk_scpage_all).performClick();
		assertEquals("197.90", text(main, R.id.txt_scpage_price)); // 89.00×2 + 19.90
		assertEquals("结算(2)", text(main, R.id.btn_scpage_blance));
		// Clears the starts made so far, so the checkout Intent is the one read next.
		drain(main);
		main.findViewById(R.id.btn_scpage_blance).performClick();
		Intent checkout = nextStarted(main);
		// The "gwc" type makes BlanceActivity check out the chosen cart lines instead of a single
		// goods.
		assertEquals("gwc", checkout.getStringExtra("type"));

		Activity b = Robolectric.buildActivity(BlanceActivity.class, checkout).setup().get();
		AdapterView<?> shops = b.findViewById(R.id.exListView);
		TestServer.waitFor(() -> shops.getAdapter() != null);
		assertEquals(2, shops.getAdapter().getCount());
		assertEquals("193.90", text(b, R.id.tv_total)); // 197.90 + 6.00 shop 1 freight - 10 coupon
		b.findViewById(R.id.tv_to_pay).performClick();
		TestServer.waitFor(b::isFinishing);
		Intent pay = nextStarted(b, SelectPayActivity.class);
		assertEquals("193.90", pay.getStringExtra("price"));
		List<JsonObject> made = orders(pay.getStringExtra("ddh"));
		assertEquals(2, made.size()); // one a shop
		// The settled lines are removed from user 1's cart.
		assertEquals(0, cartOf("1").size());
	}

	@Test
	public void cartTabCountsASecondTapMadeBeforeTheFirstAnswer() throws Exception {
		logIn("1");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_fragment_content_govaffairs).performClick();
		ExpandableListView list = main.findViewById(R.id.expandable_listview);
		TestServer.waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter ad = list.getExpandableListAdapter();
		// Group and line views are taken straight from the adapter; edit mode on the first shop
		// shows the count controls of its line, gwc_id 1, which holds 2.
		ad.getGroupView(0, true, null, list).findViewById(R.id.txt_scdp_edit).performClick();
		View plus = ad.getChildView(0, 0, false, null, list).findViewById(R.id.lLay_scsp_fhadd);
		plus.performClick();
		// the server has taken 3 while its answer still waits on the main thread
		for (int i = 0; i < 750 && !find("carts", "gwc_id", "1").get("num").getAsString().equals("3"); i++) {
			Thread.sleep(20);
		}
		plus.performClick();
		// The second tap must bring the line to 4; had it counted from the screen's unanswered 2
		// as well, the server would store 3 again.
		TestServer.waitFor(() -> find("carts", "gwc_id", "1").get("num").getAsString().equals("4"));
	}

	@Test
	public void cartScreenChangesCountsWithinStockAndDeletesLines() throws Exception {
		logIn("1");
		Activity a = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
		ExpandableListView list = a.findViewById(R.id.expandablelist);
		TestServer.waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter ad = list.getExpandableListAdapter();
		// Group 0 is shop 萌宠小铺 and its first line is gwc_id 1 with 2 pieces.
		assertEquals("萌宠小铺", text(ad.getGroupView(0, true, null, list), R.id.txt_scdp_name));
		ad.getGroupView(0, true, null, list).findViewById(R.id.txt_scdp_edit).performClick();
		View line = ad.getChildView(0, 0, false, null, list);
		assertEquals(View.VISIBLE, line.findViewById(R.id.lLay_sp_finish).getVisibility());

		// The plus button adds one piece, 2 to 3, once the server has answered.
		line.findViewById(R.id.lLay_scsp_fhadd).performClick();
		TestServer.waitFor(() -> find("carts", "gwc_id", "1").get("num").getAsString().equals("3"));

		// the same count again changes nothing
		line.findViewById(R.id.lLay_sp_edtNum).performClick();
		Dialog same = ShadowDialog.getLatestDialog();
		((EditText) same.findViewById(R.id.edtTxt_dialog_itgdel_msg)).setText("3");
		// Confirming 3, the count the line already has, only shows the no-change toast.
		same.findViewById(R.id.tv_dialog_itgdel_yes).performClick();
		TestServer.waitForToast("没有任何更改");

		// asking for more than the stock (120 鸡肉味) sets the line to what is left
		line.findViewById(R.id.lLay_sp_edtNum).performClick();
		Dialog num = ShadowDialog.getLatestDialog();
		((EditText) num.findViewById(R.id.edtTxt_dialog_itgdel_msg)).setText("500");
		num.findViewById(R.id.tv_dialog_itgdel_yes).performClick();
		TestServer.waitForToast("没有更多库存");
		// 500 is more than the 120 in stock, so the server sets the line to the 120 that are left.
		assertEquals("120", find("carts", "gwc_id", "1").get("num").getAsString());

		// Deleting asks for a confirmation; after it the line disappears from the store and only
		// the other line of user 1's cart is left.
		line.findViewById(R.id.txt_fhsp_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_delsc_yes).performClick();
		TestServer.waitFor(() -> find("carts", "gwc_id", "1") == null);
		assertEquals(1, cartOf("1").size());
	}

	@Test
	public void reviewsListAllOfTheGoodsReviews() throws Exception {
		// The "pid" extra is put straight onto the Intent rather than through a Bundle;
		// getStringExtra reads it either way.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CommenDetail.class).putExtra("pid", "101");
		Activity a = Robolectric.buildActivity(CommenDetail.class, in).setup().get();
		AdapterView<?> list = a.findViewById(R.id.lv_ping);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(texts(laidOutRow(list, 0)).contains("第二次购买了，值得推荐。")); // newest first
	}

	@Test
	public void goodsTextDetailLoadsTheGoodsPage() throws Exception {
		Activity a = Robolectric.buildActivity(TxtDetailesActivity.class, intent(TxtDetailesActivity.class, "goods_id", "101")).setup().get();
		// The page the WebView was given is fetched through the same proxy, to check the server
		// serves goods 101's page at that address.
		String url = shadowOf((WebView) a.findViewById(R.id.wb_txtdel_content)).getLastLoadedUrl();
		assertTrue(fetch(url).contains("幼犬专用天然粮 2.5kg"));
	}

	@Test
	public void goodsDetailTabLoadsTheGoodsPage() throws Exception {
		// A bare FragmentActivity hosts the fragment; commitNow builds its view at once, so the
		// WebView's URL can be read right after.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentGoodsDetail f = new FragmentGoodsDetail();
		Bundle args = new Bundle();
		args.putString("pid", "106");
		args.putInt("type", 0);
		f.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		String tab = shadowOf((WebView) f.getView().findViewById(R.id.web_gdel_html)).getLastLoadedUrl();
		assertTrue(fetch(tab).contains("耐咬发声橡胶球"));
	}

	// ---- helpers ----

	/** BlanceActivity as GoodsDetaileActivity starts it for "buy now" of one piece of a shop 2 goods. */
	private static Activity buyNow(String goodsId) {
		// Passes the extras that "buy now" of goods from shop 2 carries: type "goods", the seller
		// "2", count "1" and the goods id.
		Intent in = intent(BlanceActivity.class, "type", "goods");
		in.putExtra("p_userid", "2");
		in.putExtra("num", "1");
		in.putExtra("p_id", goodsId);
		return Robolectric.buildActivity(BlanceActivity.class, in).setup().get();
	}

	/**
	 * The extra goes in a Bundle given to putExtras, as the app's screens start one another.
	 */
	private static Intent intent(Class<?> screen, String key, String value) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
		Bundle b = new Bundle();
		b.putString(key, value);
		in.putExtras(b);
		return in;
	}

	/** Types a count into the spec dialog's count box. */
	private static void chooseCount(Dialog spec, String count) {
		// Tapping the count opens a second dialog, so getLatestDialog now returns the count
		// dialog, not the spec dialog; confirming it writes the count back into the spec dialog.
		spec.findViewById(R.id.lLay_spce_num).performClick();
		Dialog num = ShadowDialog.getLatestDialog();
		((EditText) num.findViewById(R.id.edtTxt_dialog_itgdel_msg)).setText(count);
		num.findViewById(R.id.tv_dialog_itgdel_yes).performClick();
	}

	/** Types into the search box and presses the keyboard's search key. */
	private static void search(Activity a, int box, String words) {
		EditText e = a.findViewById(box);
		e.setText(words);
		// onEditorAction runs the box's editor action listener, as the search key would.
		e.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** Calls the page's JavaScript bridge as the H5 page would. */
	private static void page(WebView web, String method, String... args) throws Exception {
		// The bridge is the object the screen registered under "AndroidWebView"; the method is
		// looked up with one String parameter per argument, so a name or count that does not match
		// throws NoSuchMethodException.
		Object bridge = shadowOf(web).getJavascriptInterface("AndroidWebView");
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method m = bridge.getClass().getMethod(method, types);
		// setAccessible lets invoke run even when the bridge's class is not public.
		m.setAccessible(true);
		m.invoke(bridge, (Object[]) args);
	}

	private static void drain(Activity a) {
		// Each call removes one queued Intent; the loop ends when the queue is empty.
		while (shadowOf(a).getNextStartedActivity() != null) {
			// older starts
		}
	}

	private static List<JsonObject> orders(String payNumber) {
		List<JsonObject> out = new ArrayList<>();
		// A cart checkout makes one order per shop, all sharing one list_paynumber, so every order
		// with that pay number is collected.
		for (JsonElement e : Server.data().getAsJsonArray("orders")) {
			if (e.getAsJsonObject().get("list_paynumber").getAsString().equals(payNumber)) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	private static JsonObject order(String payNumber) {
		List<JsonObject> l = orders(payNumber);
		// Fails unless exactly one order has the pay number.
		assertEquals(1, l.size());
		return l.get(0);
	}

	private static List<JsonObject> cartOf(String userId) {
		List<JsonObject> out = new ArrayList<>();
		// Collects every cart line of the user, across all shops.
		JsonArray carts = Server.data().getAsJsonArray("carts");
		for (JsonElement e : carts) {
			if (e.getAsJsonObject().get("userid").getAsString().equals(userId)) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}
}
