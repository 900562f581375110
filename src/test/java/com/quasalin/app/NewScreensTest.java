/*
 * Drives a set of app screens under Robolectric, each opened the way its caller opens it, against
 * a TestServer that setUp starts before every test and tearDown settles after it. Each test builds
 * activities with Robolectric.buildActivity or the launch helper, then taps views. It polls with
 * TestServer.waitFor until an asynchronous server answer reaches the UI. Results are checked three
 * ways: in views, in the intents and result codes that Robolectric shadows record, and in the
 * server's records read back through find and last. Login state comes from logIn, plus CacheUtils
 * keys that MainActivity reads and clears on resume.
 */
package com.quasalin.app;

import static com.quasalin.app.TestServer.fetch;
import static com.quasalin.app.TestServer.find;
import static com.quasalin.app.TestServer.last;
import static com.quasalin.app.TestServer.launch;
import static com.quasalin.app.TestServer.logIn;
import static com.quasalin.app.TestServer.nextStarted;
import static com.quasalin.app.TestServer.pickPicture;
import static com.quasalin.app.TestServer.post;
import static com.quasalin.app.TestServer.row;
import static com.quasalin.app.TestServer.rowTexts;
import static com.quasalin.app.TestServer.text;
import static com.quasalin.app.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quasalin.app.Archives.Collect1;
import com.quasalin.app.Archives.MorePinzhongActivity;
import com.quasalin.app.Archives.MorezhuliangActivity;
import com.quasalin.app.Archives.PinzhongActivity;
import com.quasalin.app.Archives.SexBirthdayActivity;
import com.quasalin.app.Archives.ZhuliangActivity;
import com.quasalin.app.czServer.Shop_introduction;
import com.quasalin.app.czHuoti.Upload_Salon_introduction;
import com.quasalin.app.czHuoti.YuOrderList;
import com.quasalin.app.bean.OsPicBean;
import com.quasalin.app.czServer.DoorPicActivity;
import com.quasalin.app.czServer.J_AddAddress;
import com.quasalin.app.czServer.OsAgreementActivity;
import com.quasalin.app.czServer.ServiceIndex;
import com.quasalin.app.czServer.Service_Auth;
import com.quasalin.app.czServer.util.OsClipPictureActivity;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.server.Server;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens written for the missing ones whose jobs no other test class covers through their callers: the
 * main screen's tabs and navigation dialog, the wallet, about, the registration agreement, payment
 * finished, the PC web page, shop search results, the to-ship order detail, the owner's shop preview,
 * the shop salon, the certification kinds, a shop's categories, goods and search, the picture
 * cropper, a kind's breeds, more food brands, the shop map, the service agreement,
 * a shop's message thread, help and feedback, and the certification's shop photos — each entered as
 * its caller enters it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {

	/**
	 * Application context from Robolectric, set anew in each setUp and used to build intents and
	 * to read and write CacheUtils keys.
	 */
	private Context app;

	@Before
	public void setUp() throws Exception {
		// The server must be running before any activity is built, because most screens here
		// request data while they are being set up.
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		// JUnit runs this after every test, whether the test passed or failed.
		TestServer.settle();
	}

	// ---- MainActivity: ContentFragment's tabs and navigation dialog ----

	@Test
	public void tabsSwitchPagesAndTheCartWaitsForLoginThenHomeIsShown() throws Exception {
		// setup() drives the activity through create, start and resume, so the tabs and the pager
		// exist before any click.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		ViewPager pager = main.findViewById(R.id.vp_content_fragment);
		// No user is logged in yet, and this tab still moves the pager to page 1 without asking
		// for a login.
		main.findViewById(R.id.rb_fragment_content_newscenter).performClick();
		assertEquals(1, pager.getCurrentItem());
		// For a guest this tab opens LoginActivity instead of switching, so the pager stays on
		// page 1.
		main.findViewById(R.id.rb_fragment_content_govaffairs).performClick();
		nextStarted(main, LoginActivity.class);
		assertEquals(1, pager.getCurrentItem());
		// For a guest the mine tab also opens the login screen.
		main.findViewById(R.id.rb_mine).performClick();
		nextStarted(main, LoginActivity.class);

		// LoginActivity keeps the user and says so; back on the main screen the home tab shows
		logIn("1");
		// The pause and resume make the main screen act on the login: it returns to the home tab
		// at page 0 and clears iflogin, which then reads as the empty default.
		c.pause().resume();
		assertTrue(((RadioButton) main.findViewById(R.id.rb_fragment_content_home)).isChecked());
		assertEquals(0, pager.getCurrentItem());
		assertEquals("", CacheUtils.getString(app, "iflogin", ""));
		// Once logged in, the same tab that sent the guest to login now switches to page 2.
		main.findViewById(R.id.rb_fragment_content_govaffairs).performClick();
		assertEquals(2, pager.getCurrentItem());

		// the "more" menu's user centre entry leaves centerId for the main screen
		CacheUtils.putString(app, "centerId", "1");
		// On resume the screen reads centerId, checks the mine tab, shows page 3 and clears the
		// key.
		c.pause().resume();
		assertTrue(((RadioButton) main.findViewById(R.id.rb_mine)).isChecked());
		assertEquals(3, pager.getCurrentItem());
		assertEquals("", CacheUtils.getString(app, "centerId", ""));
	}

	@Test
	public void cartBadgeShowsTheServersCartCountForAUserAndHidesForAGuest() throws Exception {
		// A guest gets no cart badge at all.
		MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, guest.findViewById(R.id.tv_fragment_content_number).getVisibility());

		logIn("1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView badge = main.findViewById(R.id.tv_fragment_content_number);
		// The badge text comes from an asynchronous server call, so the test polls until it reads
		// 3 before checking that the badge is visible.
		TestServer.waitFor(() -> "3".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	@Test
	public void navigationDialogOpensEachPlaceForAUserAndLoginOtherwise() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// For a guest the orders entry closes the dialog and opens LoginActivity instead of the
		// orders.
		Dialog nav = navigation(main, R.id.tv_blur_dd);
		assertFalse(nav.isShowing());
		nextStarted(main, LoginActivity.class);

		logIn("1");
		navigation(main, R.id.tv_blur_dd);
		// The orders entry hands over type 0, the same value the payment-finished order button
		// passes further below.
		Intent orders = nextStarted(main, UserOrderListActivity.class);
		assertEquals("0", orders.getStringExtra("type"));
		// Each entry is tapped through a freshly opened dialog, because navigation clicks
		// lLay_popwindow again on every call.
		navigation(main, R.id.tv_blur_bz);
		nextStarted(main, FeedBackActivity.class);
		navigation(main, R.id.tv_blur_xg);
		nextStarted(main, SearchDogActivity.class);
		navigation(main, R.id.tv_blur_jg);
		nextStarted(main, HelpDogActivity.class);
		navigation(main, R.id.tv_blur_xx);
		nextStarted(main, ServiceIndex.class);
	}

	// ---- user centre: wallet and about ----

	@Test
	public void walletShowsBalanceAndDetailsAndARechargeStaysUnpaid() throws Exception {
		logIn("1");
		// fromUserCentre returns the intent that the wallet row starts. Its target class is
		// checked before the intent is used to build the screen.
		Intent in = fromUserCentre(R.id.lLay_mine_purse);
		assertEquals(MyPurseActivity.class.getName(), in.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(MyPurseActivity.class, in).setup().get();
		assertEquals("我的钱包", text(a, R.id.tv_purse_title));
		AdapterView<?> lv = a.findViewById(R.id.lv_purse_lqmx);
		// The balance and the details list arrive separately, so the test waits for both the money
		// text and the list adapter.
		TestServer.waitFor(() -> "￥63.50".equals(text(a, R.id.tv_purse_money)) && lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(rowTexts(lv, 0).containsAll(List.of("订单退款", "+13.50"))); // newest first
		assertTrue(rowTexts(lv, 1).containsAll(List.of("微信充值", "+50.00")));
		assertEquals(View.GONE, a.findViewById(R.id.tv_purse_null).getVisibility());

		// With the amount box empty, the recharge button only shows a toast.
		a.findViewById(R.id.btn_purse_recharge).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_purse_total)).setText("20");
		a.findViewById(R.id.btn_purse_recharge).performClick();
		// The recharge shows a loading dialog, and that dialog closing marks the end of the server
		// round trip.
		Dialog loading = ShadowDialog.getLatestDialog();
		TestServer.waitFor(() -> !loading.isShowing());
		// The recorded recharge has the amount 20 formatted as 20.00, paytype 1 and paid still 0,
		// so the purse keeps its 63.50 balance.
		JsonObject r = last("recharges");
		assertEquals("20.00", r.get("total").getAsString());
		assertEquals("1", r.get("paytype").getAsString());
		assertEquals("0", r.get("paid").getAsString());
		assertEquals("63.50", find("purses", "userid", "1").get("user_money").getAsString());
	}

	@Test
	public void aboutShowsTheAppVersion() throws Exception {
		logIn("1");
		Intent in = fromUserCentre(R.id.lLay_mine_aboutcz);
		Activity a = Robolectric.buildActivity(AboutCzActivity.class, in).setup().get();
		assertEquals("版本号：1.0", text(a, R.id.tv_about_version)); // the manifest's versionName
		// The back control finishes the screen.
		a.findViewById(R.id.relLay_about_back).performClick();
		assertTrue(a.isFinishing());
	}

	// ---- registration agreement ----

	@Test
	public void registrationAgreementFromLoginShowsTheServersText() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The agreement link starts RegistAgreementActivity. Robolectric only records that start,
		// so the recorded intent is used to build the screen.
		login.findViewById(R.id.txt_login_xieyi).performClick();
		Activity a = Robolectric.buildActivity(RegistAgreementActivity.class, nextStarted(login)).setup().get();
		// The expected title and content are read from the server's own data, so the test follows
		// whatever agreement the server holds.
		JsonObject agreement = Server.data().getAsJsonObject("agreement");
		TestServer.waitFor(() -> agreement.get("title").getAsString().equals(text(a, R.id.tv_agreement_title)));
		assertEquals(agreement.get("content").getAsString(), text(a, R.id.tv_agreement_content));
	}

	// ---- payment finished ----

	@Test
	public void paymentFinishedShowsThePaymentAndLeadsToOrdersOrHome() throws Exception {
		// The extras are plain strings, as the checkout hands them over: total, phone, name and
		// address.
		Intent in = new Intent(app, PayFinishActivity.class).putExtra("total", "193.90").putExtra("dd_tel", "13800000000")
				.putExtra("dd_xm", "张三").putExtra("dd_adres", "上海市浦东新区世纪大道100号");
		Activity a = Robolectric.buildActivity(PayFinishActivity.class, in).setup().get();
		// Each text is a fixed label in front of an extra. The name line joins the name and the
		// phone with two spaces.
		assertEquals("实付款：￥193.90", text(a, R.id.tv_payfh_total));
		assertEquals("收货人：张三  13800000000", text(a, R.id.tv_payfh_name));
		assertEquals("收货地址：上海市浦东新区世纪大道100号", text(a, R.id.tv_payfh_addr));
		a.findViewById(R.id.btn_payfh_order).performClick();
		Intent orders = nextStarted(a, UserOrderListActivity.class);
		assertEquals("0", orders.getStringExtra("type"));
		assertTrue(a.isFinishing());

		// a live-pet reservation goes to the reservations; home clears the stack down to the main screen
		Activity yu = Robolectric.buildActivity(PayFinishActivity.class, new Intent(in).putExtra("is_yuyue", "1")).setup().get();
		yu.findViewById(R.id.btn_payfh_order).performClick();
		nextStarted(yu, YuOrderList.class);
		// A fresh screen is built because the first one has already finished.
		Activity home = Robolectric.buildActivity(PayFinishActivity.class, in).setup().get();
		home.findViewById(R.id.btn_payfh_home).performClick();
		Intent main = nextStarted(home, MainActivity.class);
		// CLEAR_TOP is tested as a single bit, since other flags may be set alongside it.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	// ---- PC web page ----

	@Test
	public void pcPageLoadsTheShopHeadlineGivenAsDptt() throws Exception {
		// The page accepts either a dptt or a url extra, and loads whichever one it gets exactly
		// as given.
		String url = "http://www.shop.example/index/index.php/Dp/tt/id/1";
		Activity a = Robolectric.buildActivity(PCWebviewActivity.class, new Intent(app, PCWebviewActivity.class).putExtra("dptt", url))
				.setup().get();
		// The WebView shadow records the last URL passed to loadUrl.
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
		String set = "http://www.shop.example/index/index.php/Member/xxzx";
		Activity b = Robolectric.buildActivity(PCWebviewActivity.class, new Intent(app, PCWebviewActivity.class).putExtra("url", set))
				.setup().get();
		assertEquals(set, shadowOf((WebView) b.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	// ---- shop search results ----

	@Test
	public void shopSearchShowsTheFoundShopsAndSearchesAgainOnThePage() throws Exception {
		Activity kw = Robolectric.buildActivity(KeyWordActivity.class).setup().get();
		// The type chooser opens a PopupWindow. Picking its store entry switches the keyword
		// screen to a shop search before the word is typed.
		kw.findViewById(R.id.lLay_kword_cly).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.text_popc_store).performClick();
		EditText box = kw.findViewById(R.id.edtTxt_kwordch_goods);
		box.setText("萌宠");
		// The IME search action submits the word. The keyword screen finishes once it has started
		// the results screen, so the test waits for the finish.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestServer.waitFor(kw::isFinishing);
		Activity a = Robolectric.buildActivity(DpSearchResultActivity.class, nextStarted(kw)).setup().get();
		assertEquals("萌宠", text(a, R.id.et_dpsr_key));
		AdapterView<?> lv = a.findViewById(R.id.lv_dpsr_content);
		// Only one shop matches the first word.
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(rowTexts(lv, 0).contains("萌宠小铺"));

		((EditText) a.findViewById(R.id.et_dpsr_key)).setText("犬舍");
		a.findViewById(R.id.btn_dpsr_search).performClick();
		// A second search on the results page replaces the list with the one shop that matches.
		TestServer.waitFor(() -> lv.getAdapter().getCount() == 1 && rowTexts(lv, 0).contains("汪星人犬舍"));
		((EditText) a.findViewById(R.id.et_dpsr_key)).setText("鹦鹉");
		a.findViewById(R.id.btn_dpsr_search).performClick();
		// A word that matches nothing empties the list and shows the empty notice.
		TestServer.waitFor(() -> lv.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_dpsr_null).getVisibility());
		((EditText) a.findViewById(R.id.et_dpsr_key)).setText(" ");
		// A single space counts as no input and is refused with a toast.
		a.findViewById(R.id.btn_dpsr_search).performClick();
		assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
	}

	// ---- to-ship order detail ----

	@Test
	public void toShipDetailShowsTheOrderAndItsAddressAndRemindsTheSeller() throws Exception {
		logIn("1");
		// the shop order as the order list has it, which its openers hand over whole under "json"
		JsonObject list = JsonParser.parseString(post("http://shop.example/index.php?m=Czorder&a=orderlist", "userid", "1",
				"page", "1", "zfzt", "1", "ddzt", "0", "tkzt", "0")).getAsJsonObject();
		// The first order of the list fetched with these filters. Its dp object carries the
		// shop-order number used to find the server's record.
		JsonObject order = list.getAsJsonArray("data").get(0).getAsJsonObject();
		String number = order.getAsJsonObject("dp").get("list_dplistnumber").getAsString();
		Intent in = new Intent(app, SendOutDetaileActivity.class).putExtra("json", order.toString());
		Activity a = Robolectric.buildActivity(SendOutDetaileActivity.class, in).setup().get();
		JsonObject stored = find("orders", "list_dplistnumber", number);
		// The address is loaded separately, so it is awaited and compared with the stored record
		// rather than a literal.
		TestServer.waitFor(() -> stored.get("list_adres").getAsString().equals(text(a, R.id.tv_sodel_addr)));
		assertEquals(stored.get("list_xm").getAsString(), text(a, R.id.tv_sodel_name));
		assertEquals("订单编号：" + number, text(a, R.id.tv_sodel_ordernum));
		AdapterView<?> goods = a.findViewById(R.id.lv_sodel_product);
		assertTrue(rowTexts(goods, 0).contains("牛皮磨牙棒 20支装"));
		a.findViewById(R.id.btn_sodel_remind).performClick();
		// The remind call is asynchronous, so the test waits for its success toast. After that,
		// the stored record's list_remind reads 1.
		TestServer.waitForToast("提醒卖家发货成功");
		assertEquals("1", stored.get("list_remind").getAsString());
	}

	// ---- shop owner: preview, introduction and salon, certification kinds ----

	@Test
	public void shopPreviewIsTheOwnersOwnShop() throws Exception {
		logIn("1");
		// rztype is set to 6 the way the decoration screen's caller sets it. The screen's home
		// entry opens the owner's own shop page.
		Activity deco = Robolectric.buildActivity(ShopdecorationActivity.class,
				new Intent(app, ShopdecorationActivity.class).putExtra("rztype", "6")).setup().get();
		deco.findViewById(R.id.Re_shouye).performClick();
		Activity a = Robolectric.buildActivity(ShopIndexActivity.class, nextStarted(deco)).setup().get();
		a.findViewById(R.id.txt_biz_search).performClick();
		Intent search = nextStarted(a, BIZSearchActivity.class);
		// The search screen receives sid 1, the shop of user 1 who is logged in.
		assertEquals("1", search.getStringExtra("sid"));
		// The introduction link only starts a screen once the shop data has loaded, so the tap is
		// repeated inside the poll until a start is recorded.
		TestServer.waitFor(() -> {
			a.findViewById(R.id.tv_biz_dpjs).performClick();
			return shadowOf(a).peekNextStartedActivity() != null;
		});
		Intent intro = nextStarted(a, Shop_introduction.class);
		assertEquals("1", intro.getStringExtra("sid"));
	}

	@Test
	public void shopSalonIsEditedSavedAndHandedBack() throws Exception {
		logIn("1");
		// With flag 2 the editor shows the salon title. Its content is preset from the shop's
		// stored dp_salon.
		Intent in = new Intent(app, Upload_Salon_introduction.class).putExtra("flag", "2")
				.putExtra("content", find("shops", "dp_id", "1").get("dp_salon").getAsString());
		Activity a = Robolectric.buildActivity(Upload_Salon_introduction.class, in).setup().get();
		assertEquals("店铺沙龙", text(a, R.id.title));
		assertEquals("每月第一个周六举办新手养宠沙龙。", text(a, R.id.et_content));
		((EditText) a.findViewById(R.id.et_content)).setText("");
		// Empty content is refused with a toast.
		a.findViewById(R.id.save).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_content)).setText("每周日下午猫咪美容沙龙");
		a.findViewById(R.id.save).performClick();
		// The save finishes the screen only after the server replies, so the test waits for the
		// finish.
		TestServer.waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("每周日下午猫咪美容沙龙", shadowOf(a).getResultIntent().getStringExtra("content"));
		assertEquals("每周日下午猫咪美容沙龙", find("shops", "dp_id", "1").get("dp_salon").getAsString());
		// dp_desc is checked as unchanged, which shows the salon save leaves the shop's
		// description alone.
		assertEquals("达人宠物生活馆，十年宠物用品经营经验，正品保障。", find("shops", "dp_id", "1").get("dp_desc").getAsString());
	}

	@Test
	public void certificationKindsAreCheckedAndHandedBackUnderTheIndexCode() throws Exception {
		// The extras use MyStoreAuthPicsActivity's own PAGE and INDEX keys, so both screens agree
		// on them.
		Intent in = new Intent(app, MSKindActivity.class).putExtra(MyStoreAuthPicsActivity.PAGE, "1")
				.putExtra(MyStoreAuthPicsActivity.INDEX, "2");
		Activity a = Robolectric.buildActivity(MSKindActivity.class, in).setup().get();
		AdapterView<?> lv = a.findViewById(R.id.lv_mskind_content);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("狗狗", lv.getAdapter().getItem(0));
		// Confirming with nothing checked only shows a toast and keeps the screen open.
		a.findViewById(R.id.tv_mskind_sure).performClick();
		assertEquals("请选择宠物种类", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// Positions 0 and 1 are checked. Confirming returns their names joined by a comma in gps
		// and their ids 1,2 in ids, with result code 2000.
		lv.performItemClick(null, 0, 0);
		lv.performItemClick(null, 1, 1);
		a.findViewById(R.id.tv_mskind_sure).performClick();
		assertTrue(a.isFinishing());
		assertEquals(2000, shadowOf(a).getResultCode());
		assertEquals("狗狗,猫咪", shadowOf(a).getResultIntent().getStringExtra("gps"));
		assertEquals("1,2", shadowOf(a).getResultIntent().getStringExtra("ids"));
	}

	// ---- a shop's categories, goods and search ----

	@Test
	public void shopCategoriesOpenTheGoodsOfTheTappedCategoryOrAll() throws Exception {
		Intent in = new Intent(app, BIZDpCLfyActivity.class).putExtra("sid", "1");
		Activity a = Robolectric.buildActivity(BIZDpCLfyActivity.class, in).setup().get();
		AdapterView<?> lv = a.findViewById(R.id.lv_bizclfy_content);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("猫咪用品", lv.getAdapter().getItem(0));
		// Row 2's text is trimmed before the comparison, so any padding in the row text does not
		// matter.
		assertEquals("猫玩具", lv.getAdapter().getItem(2).toString().trim());
		// Tapping that row starts the goods screen with shop id 1 and the row's category id 3.
		lv.performItemClick(null, 2, 2);
		Intent goods = nextStarted(a, BIZDpcpActivity.class);
		assertEquals("1", goods.getStringExtra("sid"));
		assertEquals("3", goods.getStringExtra("dpfl"));
		// The all entry passes an empty dpfl rather than leaving the extra out.
		a.findViewById(R.id.tv_bizclfy_all).performClick();
		assertEquals("", nextStarted(a).getStringExtra("dpfl"));
	}

	@Test
	public void shopGoodsOfACategoryAreListedAndOpened() throws Exception {
		Intent in = new Intent(app, BIZDpcpActivity.class).putExtra("sid", "1").putExtra("dpfl", "1");
		Activity a = Robolectric.buildActivity(BIZDpcpActivity.class, in).setup().get();
		AdapterView<?> lv = a.findViewById(R.id.lv_bizdpcp_content);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		// the cat category with its sub-categories, best sellers first
		assertEquals(3, lv.getAdapter().getCount());
		assertTrue(rowTexts(lv, 0).contains("幼猫奶糕粮 1.5kg"));
		assertTrue(rowTexts(lv, 2).contains("成猫海洋鱼配方粮 5kg"));
		// Row 1 is goods 106, and the detail screen receives that id under goods_id.
		lv.performItemClick(null, 1, 1);
		Intent goods = nextStarted(a, GoodsDetaileActivity.class);
		assertEquals("106", goods.getStringExtra("goods_id"));

		// Category 4 lists no goods, so the test only waits for the empty notice.
		Activity none = Robolectric.buildActivity(BIZDpcpActivity.class,
				new Intent(app, BIZDpcpActivity.class).putExtra("sid", "1").putExtra("dpfl", "4")).setup().get();
		TestServer.waitFor(() -> none.findViewById(R.id.tv_bizdpcp_null).getVisibility() == View.VISIBLE);
	}

	@Test
	public void shopSearchFindsTheShopsGoodsByWord() throws Exception {
		// sid 2 limits the search to that shop's goods.
		Intent in = new Intent(app, BIZSearchActivity.class).putExtra("sid", "2");
		Activity a = Robolectric.buildActivity(BIZSearchActivity.class, in).setup().get();
		// A search with an empty word only shows a toast.
		a.findViewById(R.id.tv_bizsearch_search).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_bizsearch_key)).setText("犬");
		a.findViewById(R.id.tv_bizsearch_search).performClick();
		AdapterView<?> lv = a.findViewById(R.id.lv_bizsearch_content);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		assertTrue(rowTexts(lv, 0).contains("幼犬专用天然粮 2.5kg"));
		lv.performItemClick(null, 1, 1);
		assertEquals("102", nextStarted(a).getStringExtra("goods_id"));
		((EditText) a.findViewById(R.id.et_bizsearch_key)).setText("猫");
		a.findViewById(R.id.tv_bizsearch_search).performClick();
		TestServer.waitFor(() -> a.findViewById(R.id.tv_bizsearch_null).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, lv.getVisibility());
	}

	// ---- picture cropper ----

	@Test
	public void cropperReturnsTheFramedPartAsAFileUnderPath() throws Exception {
		// A plain 300x200 PNG is written to the cache directory as the photo to crop.
		File photo = new File(app.getCacheDir(), "photo.png");
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(200, 120, 40));
		try (FileOutputStream out = new FileOutputStream(photo)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent in = new Intent(app, ClipPictureActivity.class).putExtra("path", photo.getPath());
		Activity a = Robolectric.buildActivity(ClipPictureActivity.class, in).setup().get();
		// Confirming without moving the frame writes the crop to a file and returns its path under
		// path with RESULT_OK.
		a.findViewById(R.id.tv_clip_sure).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		String path = shadowOf(a).getResultIntent().getStringExtra("path");
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Only the bounds are decoded, which is enough to check the crop's size.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		assertEquals(o.outWidth, o.outHeight); // square without clipRatio
		// The square frame fits inside the 200-pixel height, so its side is more than 100 and at
		// most 200.
		assertTrue(o.outWidth > 100 && o.outWidth <= 200);

		// clipRatio is height over width. A 300-wide crop at 0.42 would be about 126 high, and the
		// ratio is checked within 0.02.
		Activity banner = Robolectric.buildActivity(ClipPictureActivity.class, new Intent(in).putExtra("clipRatio", "0.42")).setup().get();
		banner.findViewById(R.id.tv_clip_sure).performClick();
		// The same Options object is reused with inJustDecodeBounds still set, so again only the
		// bounds are read.
		BitmapFactory.decodeFile(shadowOf(banner).getResultIntent().getStringExtra("path"), o);
		assertEquals(0.42, (double) o.outHeight / o.outWidth, 0.02);
	}

	// ---- pet archive: breeds of a kind, more food brands ----

	@Test
	public void breedOfThePickedKindIsSavedAndTheNextStepOpens() throws Exception {
		logIn("1");
		Activity kind = launch(PinzhongActivity.class, new Intent());
		AdapterView<?> kinds = kind.findViewById(R.id.gv_pin);
		// The three kinds arrive asynchronously, and so does the start that follows a tap, hence
		// the two polls.
		TestServer.waitFor(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 3);
		kinds.performItemClick(null, 1, 1); // 猫咪
		TestServer.waitFor(() -> shadowOf(kind).peekNextStartedActivity() != null);
		Activity a = Robolectric.buildActivity(MorePinzhongActivity.class, nextStarted(kind)).setup().get();
		assertEquals("猫咪品种", text(a, R.id.tv_title));
		AdapterView<?> breeds = a.findViewById(R.id.gv_pin);
		TestServer.waitFor(() -> breeds.getAdapter() != null);
		assertEquals(3, breeds.getAdapter().getCount());
		breeds.performItemClick(null, 1, 1); // 布偶猫
		TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent nick = nextStarted(a, Collect1.class);
		// The chosen breed id 112 travels on as type. It is also stored on the pet together with
		// its category 1202.
		assertEquals("112", nick.getStringExtra("type"));
		// The pet is looked up by the pet_id that the nickname step receives.
		JsonObject pet = find("pets", "pet_id", nick.getStringExtra("pet_id"));
		assertEquals("112", pet.get("pet_breed").getAsString());
		assertEquals("1202", pet.get("pet_breed_cate").getAsString());
	}

	@Test
	public void moreBrandsShowsAllWithTheChosenCheckedAndSavesThePick() throws Exception {
		logIn("1");
		// the new-pet steps before the food step, as the flow stacks them
		Activity kind = launch(PinzhongActivity.class, new Intent());
		Activity breed = launch(MorePinzhongActivity.class, new Intent().putExtra("pid", "111").putExtra("pet_id", "1"));
		Activity nick = launch(Collect1.class, new Intent().putExtra("pet_id", "1").putExtra("type", "111"));
		Activity sex = launch(SexBirthdayActivity.class, new Intent().putExtra("pet_id", "1").putExtra("type", "111"));
		// The food step gets pet 1 and type 111, as the earlier steps pass them.
		Activity food = launch(ZhuliangActivity.class, new Intent().putExtra("pet_id", "1").putExtra("type", "111"));
		AdapterView<?> usual = food.findViewById(R.id.gv_pin);
		TestServer.waitFor(() -> usual.getAdapter() != null);
		// One usual brand is picked before opening more brands, so the full list starts with that
		// brand already chosen.
		usual.performItemClick(null, 1, 1); // 冠能
		food.findViewById(R.id.tv_meiyou).performClick();
		Intent more = nextStarted(food);
		// The pick so far travels as brand id 2.
		assertEquals("2", more.getStringExtra("brand"));
		Activity a = Robolectric.buildActivity(MorezhuliangActivity.class, more).setup().get();
		AdapterView<?> all = a.findViewById(R.id.gv_pin);
		TestServer.waitFor(() -> all.getAdapter() != null);
		assertEquals(4, all.getAdapter().getCount());
		// Adding row 3 makes the pick 2 and 4. These are joined by a comma in brand and by 、 in
		// brandname, returned with result code 100 and saved on pet 1.
		all.performItemClick(null, 3, 3); // 比瑞吉
		a.findViewById(R.id.btn_next).performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals(100, shadowOf(a).getResultCode());
		assertEquals("2,4", shadowOf(a).getResultIntent().getStringExtra("brand"));
		assertEquals("冠能、比瑞吉", shadowOf(a).getResultIntent().getStringExtra("brandname"));
		assertEquals("2,4", find("pets", "pet_id", "1").get("pet_brand").getAsString());
		// Finishing the food choice also finishes each earlier step, from kind through sex.
		assertTrue(sex.isFinishing() && nick.isFinishing() && breed.isFinishing() && kind.isFinishing());
	}

	// ---- service shop: map, agreement, address ----

	@Test
	public void shopMapCentresOnTheShop() throws Exception {
		Activity shop = Robolectric.buildActivity(Shop_introduction.class,
				new Intent(app, Shop_introduction.class).putExtra("sid", "2")).setup().get();
		// The shop name is awaited before the address tap, so the tap carries the loaded shop
		// data.
		TestServer.waitFor(() -> "萌宠小铺".equals(text(shop, R.id.user_dpmc)));
		shop.findViewById(R.id.Address).performClick();
		Activity a = Robolectric.buildActivity(J_AddAddress.class, nextStarted(shop)).setup().get();
		// The map camera must centre on the shop's coordinates within 1e-4 degrees.
		CameraPosition at = ((MapView) a.findViewById(R.id.map)).getMap().getCameraPosition();
		assertEquals(31.2304, at.target.latitude, 1e-4);
		assertEquals(121.5440, at.target.longitude, 1e-4);
	}

	@Test
	public void serviceAgreementShowsTheServersPage() throws Exception {
		// The test logs in as user 3, the same user as the certification photo test.
		logIn("3");
		Activity auth = Robolectric.buildActivity(Service_Auth.class).setup().get();
		auth.findViewById(R.id.tv_fuwuxieyi).performClick();
		Activity a = Robolectric.buildActivity(OsAgreementActivity.class, nextStarted(auth)).setup().get();
		String url = shadowOf((WebView) a.findViewById(R.id.wb_agreement_content)).getLastLoadedUrl();
		// The loaded URL is fetched from the test server, and the page must contain the fwxy title
		// from the server's data.
		String page = fetch(url);
		assertTrue(page.contains(Server.data().getAsJsonObject("h5pages").getAsJsonObject("fwxy").get("title").getAsString()));
	}

	// ---- shop messages (MessageActivity's 活动信息) ----

	@Test
	public void shopMessageThreadIsShownAndTheUsersReplyJoinsIt() throws Exception {
		logIn("1");
		Activity msg = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// This tab loads the shop threads, and the test waits for both of them.
		msg.findViewById(R.id.tv_msg_hdxx).performClick();
		AdapterView<?> lv = msg.findViewById(R.id.lv_msg_content);
		TestServer.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		View row = row(lv, 0);
		assertTrue(texts(row).contains("萌宠小铺"));
		// Tapping the row's detail area, not the row itself, starts SendMsgActivity with shop id
		// 2.
		row.findViewById(R.id.lLay_item_msgwlzs_detaile).performClick();
		Intent in = nextStarted(msg);
		assertEquals("2", in.getStringExtra("sid"));
		Activity a = Robolectric.buildActivity(SendMsgActivity.class, in).setup().get();
		AdapterView<?> thread = a.findViewById(R.id.lv_sendmsg_content);
		TestServer.waitFor(() -> "萌宠小铺".equals(text(a, R.id.tv_sendmsg_title)) && thread.getAdapter().getCount() == 1);
		assertTrue(rowTexts(thread, 0).contains("新品上架：幼犬粮买二送一，活动截止本周日"));
		// Each row's first text is the sender's name followed by two spaces.
		assertTrue(rowTexts(thread, 0).get(0).startsWith("萌宠小铺  "));

		// Sending with an empty box only shows a toast.
		a.findViewById(R.id.btn_sendmsg_send).performClick();
		assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_sendmsg_content)).setText("请问有10kg装吗");
		a.findViewById(R.id.btn_sendmsg_send).performClick();
		// The reply joins the thread once the server accepts it. Its row is marked 我, the box is
		// cleared, and the stored message has from user and dpid 2.
		TestServer.waitFor(() -> thread.getAdapter().getCount() == 2);
		assertTrue(rowTexts(thread, 1).contains("请问有10kg装吗"));
		assertTrue(rowTexts(thread, 1).get(0).startsWith("我  "));
		assertEquals("", text(a, R.id.et_sendmsg_content));
		JsonObject sent = last("shopmsgs");
		assertEquals("user", sent.get("from").getAsString());
		assertEquals("2", sent.get("dpid").getAsString());
	}

	// ---- help and feedback ----

	@Test
	public void helpListsTheQuestionsOfACategoryAndShowsAnAnswer() throws Exception {
		logIn("1");
		Activity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		AdapterView<?> cats = a.findViewById(R.id.mlv_fb_clfy);
		// Three help categories load. Tapping the first one loads its two questions.
		TestServer.waitFor(() -> cats.getAdapter() != null && cats.getAdapter().getCount() == 3);
		assertTrue(rowTexts(cats, 1).contains("退款与售后"));
		cats.performItemClick(null, 0, 0);
		AdapterView<?> questions = a.findViewById(R.id.mlv_fb_cjwt);
		TestServer.waitFor(() -> questions.getAdapter().getCount() == 2);
		assertTrue(rowTexts(questions, 1).contains("支持哪些支付方式？"));
		// A question opens an alert dialog whose title is the question and whose message is the
		// answer.
		questions.performItemClick(null, 1, 1);
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog answer = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("支持哪些支付方式？", answer.getTitle().toString());
		assertEquals("目前支持微信支付。", answer.getMessage().toString());
	}

	@Test
	public void feedbackIsSubmittedAndListedWithItsReply() throws Exception {
		logIn("1");
		Activity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		AdapterView<?> mine = a.findViewById(R.id.mlv_fb_my);
		// The user's one earlier feedback is listed. Its dialog shows the text, a blank line, then
		// the reply after a label.
		TestServer.waitFor(() -> mine.getAdapter().getCount() == 1);
		mine.performItemClick(null, 0, 0);
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("希望增加猫砂的品类\n\n回复：已转给采购部门，感谢您的建议！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		a.findViewById(R.id.btn_fb_submit).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_fb_content)).setText("希望订单页能显示预计送达时间");
		// Submitting reloads the list to two entries with the new one first and clears the box.
		// The stored ask has userid 1 and ask_zt 0.
		a.findViewById(R.id.btn_fb_submit).performClick();
		TestServer.waitFor(() -> mine.getAdapter().getCount() == 2);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.et_fb_content));
		assertTrue(rowTexts(mine, 0).contains("希望订单页能显示预计送达时间")); // newest first
		JsonObject ask = last("asks");
		assertEquals("1", ask.get("userid").getAsString());
		assertEquals("0", ask.get("ask_zt").getAsString());
		// Resetting makes the wait below see the new dialog rather than the one shown earlier.
		ShadowAlertDialog.reset();
		mine.performItemClick(null, 0, 0);
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// With no reply yet, the dialog shows a placeholder after the reply label.
		assertEquals("希望订单页能显示预计送达时间\n\n回复：暂无回复",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	// ---- service certification: shop photos ----

	@Test
	public void shopPhotosAreUploadedCaptionedAndHandedBackToTheCertification() throws Exception {
		logIn("3");
		Activity auth = Robolectric.buildActivity(Service_Auth.class).setup().get();
		auth.findViewById(R.id.ll_shoppic).performClick();
		// The certification opens the photos screen for a result. The recorded request keeps its
		// intent for receiveResult later on.
		IntentForResult open = shadowOf(auth).getNextStartedActivityForResult();
		assertEquals(DoorPicActivity.class.getName(), open.intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(DoorPicActivity.class, open.intent).setup().get();
		// Committing with no photo is refused with a toast, and the screen stays open.
		a.findViewById(R.id.bt_commit).performClick();
		assertEquals("至少上传1张图片", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// A picture is picked through rl_add, with OsClipPictureActivity as the crop screen, and
		// the list is awaited until it holds the photo.
		pickPicture(a, a.findViewById(R.id.rl_add), OsClipPictureActivity.class);
		AdapterView<?> list = a.findViewById(R.id.lv_pic);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		View item = row(list, 0);
		((EditText) item.findViewById(R.id.tv_item)).setText("门店外观");
		// The caption typed into the row's field is sent back with the photo.
		a.findViewById(R.id.bt_commit).performClick();
		assertTrue(a.isFinishing());
		// Result code 8 carries the OsPicBean list under list. The server's record for the
		// uploaded file has owner 3.
		assertEquals(8, shadowOf(a).getResultCode());
		ArrayList<OsPicBean> back = shadowOf(a).getResultIntent().getParcelableArrayListExtra("list");
		assertEquals("门店外观", back.get(0).getStr());
		assertEquals("3", find("uploads", "path", back.get(0).getPic()).get("owner").getAsString());
		// Robolectric does not deliver results between activities, so the result is handed to the
		// certification screen by hand. That screen then counts one uploaded photo.
		shadowOf(auth).receiveResult(open.intent, 8, shadowOf(a).getResultIntent());
		assertEquals("已上传1张图片", text(auth, R.id.tv_tu1));

		// opened again, it shows the photos already picked
		auth.findViewById(R.id.ll_shoppic).performClick();
		// Built only from the new intent, the screen still shows the one photo picked before.
		Activity again = Robolectric.buildActivity(DoorPicActivity.class, nextStarted(auth)).setup().get();
		assertEquals(1, ((AdapterView<?>) again.findViewById(R.id.lv_pic)).getAdapter().getCount());
	}

	// ---- helpers ----

	/** Opens the main screen's navigation dialog and taps one of its entries; returns the dialog. */
	private static Dialog navigation(Activity main, int entry) {
		// lLay_popwindow opens the dialog, and the latest dialog is taken to be that one.
		main.findViewById(R.id.lLay_popwindow).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog is returned so callers can check whether the entry closed it.
		assertTrue(d.isShowing());
		d.findViewById(entry).performClick();
		return d;
	}

	/** The screen the user centre tab opens for one of its rows. */
	private Intent fromUserCentre(int row) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_mine).performClick();
		// The first recorded start is dropped and the loop drains any others. That way the intent
		// returned below is the one the row itself starts.
		shadowOf(main).getNextStartedActivity();
		while (shadowOf(main).getNextStartedActivity() != null) {
			// drops what the tab opened on its own
		}
		main.findViewById(row).performClick();
		return nextStarted(main);
	}
}
