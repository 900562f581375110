/*
 * Exercises the seller's shop screens under Robolectric: each test starts TestServer as user 1
 * unless it logs in again as user 2 or 3. Screens are driven by clicking views, then
 * TestServer.waitFor polls until loaded data, a toast or a finished activity shows. Outcomes are
 * checked on screen, in the intents passed between activities, in result codes and result extras,
 * in the cache, or in the server's stored JSON read with find. Activities a form starts are not
 * run on their own, so tests build them from the captured intent and hand their result back with
 * receiveResult, then pause and resume the form so it takes up cached choices. picturesAndCategory
 * and afterSaleAndShipping chain these steps for the publish form.
 */
package com.quasalin.app;

import static com.quasalin.app.TestServer.cache;
import static com.quasalin.app.TestServer.chooseInDialog;
import static com.quasalin.app.TestServer.clickItem;
import static com.quasalin.app.TestServer.clickText;
import static com.quasalin.app.TestServer.find;
import static com.quasalin.app.TestServer.logIn;
import static com.quasalin.app.TestServer.nextStarted;
import static com.quasalin.app.TestServer.pickPicture;
import static com.quasalin.app.TestServer.row;
import static com.quasalin.app.TestServer.text;
import static com.quasalin.app.TestServer.textsOfAllRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.server.Server;

import java.util.List;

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
 * The shop owner's screens (user 1 owns shop 1): the shop home, goods management and publishing with
 * its sub-forms, shop categories, freight, help and the seller's message centre, on the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOwnerTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		// Each test starts as user 1, owner of shop 1; tests that need shop 2 or 3 call logIn
		// again.
		logIn("1");
	}

	@After
	public void tearDown() throws Exception {
		// Runs TestServer.settle after each test, as several tests also do before a click that
		// needs earlier work done.
		TestServer.settle();
	}

	// ---- shop home and choosers ----

	@Test
	public void shopHomeShowsItsShopAndHeadlinesAndOpensItsMenus() throws Exception {
		// The controller is kept so the activity can be taken through pause, stop and destroy at
		// the end.
		ActivityController<MyStoreActivity> c = Robolectric.buildActivity(MyStoreActivity.class).setup();
		Activity a = c.get();
		// Waits until both the shop name and a headline row have arrived before the counts are
		// read.
		TestServer.waitFor(() -> text(a, R.id.tv_mystore_name).equals("达人宠物生活馆")
				&& textsOfAllRows(a.findViewById(R.id.lv_mystore_topline)).contains("服务券核销操作指南"));
		assertEquals("1", text(a, R.id.tv_mystore_num));
		assertEquals("326", text(a, R.id.tv_mystore_caller));
		// No unread seller message yet, so the badge is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.iv_mystore_num).getVisibility());
		CacheUtils.putString(a, "msissNum", "1"); // a seller message came in (JPushReceiver)
		// The MSShowNum broadcast reaches the registered receiver, which rereads msissNum; idling
		// the main looper delivers it and the badge shows.
		a.sendBroadcast(new Intent("MSShowNum"));
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_mystore_num).getVisibility());
		TestServer.settle();
		a.findViewById(R.id.lLay_mystore_issue).performClick();
		Intent next = nextStarted(a, MSGoodsManagerTypeActivity.class);
		// The publish entry passes authselect "6" to the chooser, the value the chooser test
		// builds with.
		assertEquals("6", next.getStringExtra("authselect"));
		a.findViewById(R.id.lLay_mystore_ddgl).performClick();
		nextStarted(a, MyStoreOrderListActivity.class);
		a.findViewById(R.id.lLay_mystore_htlb).performClick(); // 活动管理
		nextStarted(a, MSActiveMangerActivity.class);
		// closing the shop home lets go of its message-count receiver
		c.pause().stop().destroy();
		// Every receiver still registered on the application is checked; after destroy none may be
		// the shop home's MatchReceiveBroadCast.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertFalse(w.getBroadcastReceiver() instanceof MyStoreActivity.MatchReceiveBroadCast);
		}
	}

	@Test
	public void goodsChooserOpensGoodsOrLivePetManagement() throws Exception {
		// Each entry of the goods chooser is checked only by the class it starts next.
		Activity a = Robolectric.buildActivity(MSGoodsManagerActivity.class).setup().get();
		a.findViewById(R.id.lLay_msbbhome_spgl).performClick();
		nextStarted(a, MyStoreManageActivity.class);
		a.findViewById(R.id.lLay_msbbhome_htgl).performClick();
		nextStarted(a, MSActiveMangerActivity.class);
	}

	@Test
	public void publishChooserOpensTheLivePetFormForACertifiedShopThatAgreed() throws Exception {
		// With authselect "6" the live-pet entry goes straight to the publish form with flag "3",
		// while the goods entry passes flag "1".
		Activity a = Robolectric.buildActivity(MSGoodsManagerTypeActivity.class,
				new Intent().putExtra("authselect", "6")).setup().get();
		a.findViewById(R.id.lLay_msbbhome_spgl).performClick();
		Intent next = nextStarted(a, MyStoreIssueActivity.class);
		assertEquals("1", next.getStringExtra("flag"));
		a.findViewById(R.id.lLay_msbbhome_htgl).performClick();
		next = nextStarted(a, MyStoreIssueActivity.class);
		assertEquals("3", next.getStringExtra("flag"));
	}

	@Test
	public void livePetPublishingWaitsForCertificationAndThePresaleAgreement() throws Exception {
		logIn("2"); // shop 2: never certified
		Activity a = Robolectric.buildActivity(MSGoodsManagerTypeActivity.class,
				new Intent().putExtra("authselect", "4")).setup().get();
		a.findViewById(R.id.lLay_msbbhome_htgl).performClick();
		// The dialog appears only after the shop's state has loaded, so it is awaited instead of
		// read at once.
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(text(d, R.id.tv_dgms_bbgl_title).contains("还未通过活体资质认证"));
		d.findViewById(R.id.tv_dgms_bbgl_yes).performClick();
		Intent next = nextStarted(a, MyStoreAuthSelectActivity.class);
		assertEquals("4", next.getStringExtra("rztype"));

		logIn("3"); // shop 3: certified, has not agreed to the pre-sale agreement
		// Built without an authselect extra; for shop 3 the entry opens the pre-sale agreement
		// page instead of the form.
		Activity b = Robolectric.buildActivity(MSGoodsManagerTypeActivity.class).setup().get();
		b.findViewById(R.id.lLay_msbbhome_htgl).performClick();
		nextStarted(b, com.quasalin.app.czHuoti.Pre_sale_agreement.class);
	}

	// ---- shop categories ----

	@Test
	public void shopCategoriesListAndDeleteOne() throws Exception {
		Activity a = Robolectric.buildActivity(DpCateActivity.class).setup().get();
		AdapterView<?> list = a.findViewById(R.id.lv_dp_cate);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// A top-level row lists its sub-categories: 猫咪用品 holds 猫粮 and 猫玩具.
		assertTrue(textsOfAllRows(row(list, "猫咪用品")).containsAll(List.of("猫粮", "猫玩具")));
		row(list, "驱虫保健").findViewById(R.id.tv_del).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您确定要删除当前店铺分类吗？", text(d, R.id.tv_msg));
		// The dialog button with id no is the one that confirms the delete: category 4 (驱虫保健) is
		// removed from the store and the list keeps one row.
		d.findViewById(R.id.no).performClick();
		TestServer.waitForToast("删除成功");
		assertEquals(1, list.getAdapter().getCount());
		assertNull(find("dpcats", "dp_id", "4"));
	}

	@Test
	public void addCategoryUnderTheChosenParent() throws Exception {
		// flag "1" opens the form for adding; saving before a parent is chosen only toasts.
		Activity a = Robolectric.buildActivity(AdddpCateActivity.class, new Intent().putExtra("flag", "1")).setup().get();
		a.findViewById(R.id.tv_save).performClick();
		assertEquals("请您选择店铺分类", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.Llay_fenlei).performClick();
		// The chosen parent's name shows in lLay_storeset_fengmian.
		chooseInDialog("猫咪用品");
		assertEquals("猫咪用品", text(a, R.id.lLay_storeset_fengmian));
		((TextView) a.findViewById(R.id.et_flname)).setText("猫砂");
		((TextView) a.findViewById(R.id.et_order)).setText("3");
		a.findViewById(R.id.tv_save).performClick();
		// A successful save finishes the form; the new category is stored with parent dp_flid "1",
		// the id of 猫咪用品, and owner dp_userid "1".
		TestServer.waitFor(a::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JsonObject c = find("dpcats", "dp_flname", "猫砂");
		assertEquals("1", c.get("dp_flid").getAsString());
		assertEquals("1", c.get("dp_userid").getAsString());
	}

	@Test
	public void editCategoryRenamesItAndShowsTheServersRefusal() throws Exception {
		// flag "2" opens the form on an existing category: dpcatid names the record (dp_id 3),
		// flid its parent, and the other extras prefill the fields.
		Intent edit = new Intent().putExtra("flag", "2").putExtra("dpcatid", "3").putExtra("flid", "1")
				.putExtra("flname", "猫玩具").putExtra("order", "2").putExtra("dp_parname", "猫咪用品");
		Activity a = Robolectric.buildActivity(AdddpCateActivity.class, edit).setup().get();
		assertEquals("猫玩具", text(a, R.id.et_flname));
		((TextView) a.findViewById(R.id.et_flname)).setText("逗猫玩具");
		a.findViewById(R.id.tv_save).performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("逗猫玩具", find("dpcats", "dp_id", "3").get("dp_flname").getAsString());

		// a first-level category with sub-categories cannot go under another one
		Intent move = new Intent().putExtra("flag", "2").putExtra("dpcatid", "1").putExtra("flid", "0")
				.putExtra("flname", "猫咪用品").putExtra("order", "1").putExtra("dp_parname", "");
		// Category 1 has flid "0", so it is first-level.
		Activity b = Robolectric.buildActivity(AdddpCateActivity.class, move).setup().get();
		b.findViewById(R.id.Llay_fenlei).performClick();
		chooseInDialog("驱虫保健");
		b.findViewById(R.id.tv_save).performClick();
		// The refusal comes back as a toast, the form stays open and dp_flid of category 1 stays
		// "0".
		TestServer.waitForToast("不能移到该分类下");
		assertFalse(b.isFinishing());
		assertEquals("0", find("dpcats", "dp_id", "1").get("dp_flid").getAsString());
	}

	// ---- freight ----

	@Test
	public void freightBoardHandsBackACustomFreightOrOpensATemplate() throws Exception {
		// With is_yuyue "0", a template row opens its editor with id and name, while a custom
		// freight row finishes the board at once with result code 1 and its amount in yikoujia.
		Activity a = Robolectric.buildActivity(FreightBoardActivity.class, new Intent().putExtra("is_yuyue", "0")).setup().get();
		AdapterView<?> list = a.findViewById(R.id.lv_mystore_yfmb_content);
		TestServer.waitFor(() -> list.getAdapter() != null);
		clickItem(list, "全国统一运费8元");
		Intent next = nextStarted(a, MyStoreAddYfmbActivity.class);
		assertEquals("1", next.getStringExtra("id"));
		assertEquals("全国统一运费8元", next.getStringExtra("name"));
		clickItem(list, "自定义运费12元");
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals("12", shadowOf(a).getResultIntent().getStringExtra("yikoujia"));
	}

	@Test
	public void freightBoardTakesATypedCustomFreight() throws Exception {
		Activity a = Robolectric.buildActivity(FreightBoardActivity.class, new Intent().putExtra("is_yuyue", "0")).setup().get();
		a.findViewById(R.id.txt_zid).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Confirming the custom price empty only toasts and keeps the board open.
		d.findViewById(R.id.tv_add_yes).performClick();
		assertEquals("请您输入价格", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		((TextView) d.findViewById(R.id.et_add_input)).setText("15");
		// A typed price finishes the board with result code 1 and the amount in yikoujia; the
		// cache key yikoujia then holds "1", not the amount.
		d.findViewById(R.id.tv_add_yes).performClick();
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals("15", shadowOf(a).getResultIntent().getStringExtra("yikoujia"));
		assertEquals("1", cache("yikoujia"));
	}

	@Test
	public void freightForReservedLivePetsLeavesOutCustomFreight() throws Exception {
		// With is_yuyue "1" the list has a single entry and the custom-freight button is hidden,
		// so no custom freight can be picked.
		Activity a = Robolectric.buildActivity(FreightBoardActivity.class, new Intent().putExtra("is_yuyue", "1")).setup().get();
		AdapterView<?> list = a.findViewById(R.id.lv_mystore_yfmb_content);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.txt_zid).getVisibility());
	}

	@Test
	public void freightTemplateSizesAreKeptForThePublishForm() throws Exception {
		// The board is built first so the test can see that saving a template also finishes it.
		Activity board = Robolectric.buildActivity(FreightBoardActivity.class, new Intent().putExtra("is_yuyue", "0")).setup().get();
		Activity a = Robolectric.buildActivity(MyStoreAddYfmbActivity.class,
				new Intent().putExtra("id", "1").putExtra("name", "全国统一运费8元")).setup().get();
		assertEquals("全国统一运费8元", text(a, R.id.txt_mystore_yfmbxx_title));
		((TextView) a.findViewById(R.id.et_mystore_ccc)).setText("30");
		a.findViewById(R.id.tv_mystore_yfmbxx_save).performClick();
		assertEquals("请输入物品宽", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.et_mystore_cck)).setText("20");
		((TextView) a.findViewById(R.id.et_mystore_ccg)).setText("10");
		((TextView) a.findViewById(R.id.et_mystore_tj)).setText("6000");
		((TextView) a.findViewById(R.id.et_mystore_zl)).setText("2.5");
		// With all sizes filled, saving finishes both editor and board, caches yfid "1" and yfhc
		// "1", and writes the sizes into cached json, weight p_wlzl "2.5" as typed.
		a.findViewById(R.id.tv_mystore_yfmbxx_save).performClick();
		assertTrue(a.isFinishing());
		assertTrue(board.isFinishing());
		assertEquals("1", cache("yfid"));
		assertEquals("1", cache("yfhc"));
		assertTrue(cache("json").contains("\"p_wlzl\":\"2.5\""));
	}

	// ---- publishing goods ----

	@Test
	public void publishingAGoodsPutsItOnSaleInTheShop() throws Exception {
		// The form is built through a controller so the helpers can pause and resume it when a
		// sub-page returns.
		ActivityController<MyStoreIssueActivity> c = Robolectric.buildActivity(MyStoreIssueActivity.class,
				new Intent().putExtra("flag", "1")).setup();
		MyStoreIssueActivity a = c.get();
		// Publishing with nothing filled first stops at the missing cover picture.
		a.findViewById(R.id.btn_issue_putout).performClick();
		assertEquals("请添加主图", ShadowToast.getTextOfLatestToast());
		// Category 611 lies under 6 and 61; once the helper returns, the form shows the whole
		// path.
		picturesAndCategory(c, "6", "61", "医疗保健-驱虫药品", "体内外驱虫");
		assertEquals("医疗保健-驱虫药品-体内外驱虫", text(a, R.id.tv_issue_clfy));

		// The after-sale page must be opened with catid "611", the chosen category.
		afterSaleAndShipping(a, "611");

		((TextView) a.findViewById(R.id.et_issue_title)).setText("宠物驱虫喷剂 100ml");
		((TextView) a.findViewById(R.id.edtTxt_issue_price)).setText("0.01");
		((TextView) a.findViewById(R.id.edtTxt_issue_stock)).setText("50");
		((TextView) a.findViewById(R.id.edtTxt_issue_alert)).setText("5");
		a.findViewById(R.id.btn_issue_putout).performClick();
		// 0.01 is under the 0.05 minimum the toast names; 39.9 passes and is stored as "39.90".
		assertEquals("输入价格不小于0.05元", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.edtTxt_issue_price)).setText("39.9");
		a.findViewById(R.id.btn_issue_putout).performClick();
		// On success the form finishes and opens the goods manager.
		TestServer.waitFor(a::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		nextStarted(a, MyStoreManageActivity.class);
		JsonObject g = find("goods", "p_title", "宠物驱虫喷剂 100ml");
		// The stored goods belongs to shop 1, is on sale (p_issj "1") and carries the picked
		// category, stock and shipping area.
		assertEquals("1", g.get("p_dpid").getAsString());
		assertEquals("1", g.get("p_issj").getAsString());
		assertEquals("611", g.get("p_cat").getAsString());
		assertEquals("39.90", g.get("p_bbjg").getAsString());
		assertEquals("50", g.get("p_stock").getAsString());
		assertEquals("江苏省 苏州市", g.get("p_fhdq").getAsString());
		// p_photopic is the path of the first upload, the cover picked first in
		// picturesAndCategory.
		assertEquals(Server.data().getAsJsonArray("uploads").get(0).getAsJsonObject().get("path").getAsString(),
				g.get("p_photopic").getAsString());
	}

	@Test
	public void goodsWithRequiredAttributesAndTwoSpecsPublishWithWhatWasEntered() throws Exception {
		ActivityController<MyStoreIssueActivity> c = Robolectric.buildActivity(MyStoreIssueActivity.class,
				new Intent().putExtra("flag", "1")).setup();
		MyStoreIssueActivity a = c.get();
		// This path ends at 幼犬主粮, id 101, the catid later passed to the after-sale page.
		picturesAndCategory(c, "1", "11", "狗狗主粮-幼犬粮", "幼犬主粮");

		// the required attributes, then two specs: each return to the form keeps what the other page handed back
		a.findViewById(R.id.lLay_issue_cpsx).performClick();
		// The attribute page is built from the intent the form started, and its result is handed
		// back by hand.
		Intent sx = shadowOf(a).getNextStartedActivity();
		Activity cpsx = Robolectric.buildActivity(MyStoreCpsxActivity.class, sx).setup().get();
		LinearLayout rows = cpsx.findViewById(R.id.lLay_mscpsx_content);
		// The attribute layout fills with six child views; the test types into children 1 and 3,
		// and child 1's value is stored under 品牌.
		TestServer.waitFor(() -> rows.getChildCount() == 6);
		((TextView) rows.getChildAt(1)).setText("皇家");
		((TextView) rows.getChildAt(3)).setText("幼犬");
		cpsx.findViewById(R.id.tv_mscpsx_sure).performClick();
		shadowOf(a).receiveResult(sx, shadowOf(cpsx).getResultCode(), shadowOf(cpsx).getResultIntent());
		// Pausing and resuming brings the form back to the front, where it takes up the
		// handed-back result.
		c.pause().resume();
		a.findViewById(R.id.lLay_issue_spe).performClick();
		Intent gg = shadowOf(a).getNextStartedActivity();
		Activity spec = Robolectric.buildActivity(MyStoreSpecActivity.class, gg).setup().get();
		LinearLayout groups = spec.findViewById(R.id.lLay_msspec_group);
		// Seven children load in the spec groups; one flavour and two sizes are checked, which
		// gives two price rows, row 0 for 2.5kg and row 1 for 5kg, price first.
		TestServer.waitFor(() -> groups.getChildCount() == 7);
		TestServer.check(groups, "鸡肉味");
		TestServer.check(groups, "2.5kg");
		TestServer.check(groups, "5kg");
		LinearLayout prices = spec.findViewById(R.id.lLay_msspec_price);
		TestServer.price(prices, 0, "89", "20");
		TestServer.price(prices, 1, "159", "10");
		spec.findViewById(R.id.tv_msspec_sure).performClick();
		shadowOf(a).receiveResult(gg, shadowOf(spec).getResultCode(), shadowOf(spec).getResultIntent());
		c.pause().resume();
		// Both sub-pages count as filled only after each one's result was handed back and the form
		// resumed.
		assertEquals("已添加", text(a, R.id.tv_issue_spsx));
		assertEquals("已添加", text(a, R.id.tv_issue_spec));

		// No price or stock is typed on the form; the spec rows supply them.
		afterSaleAndShipping(a, "101");
		((TextView) a.findViewById(R.id.et_issue_title)).setText("幼犬主粮 两种规格");
		((TextView) a.findViewById(R.id.edtTxt_issue_alert)).setText("5");
		a.findViewById(R.id.btn_issue_putout).performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JsonObject g = find("goods", "p_title", "幼犬主粮 两种规格");
		assertEquals("101", g.get("p_cat").getAsString());
		assertEquals("皇家", g.getAsJsonObject("p_sx").get("品牌").getAsString());
		// Each spec combination is stored under flavour-size with its two typed values: 鸡肉味-5kg
		// holds 159 and 10.
		assertEquals("[\"159\",\"10\"]", g.getAsJsonObject("p_spggjg").get("鸡肉味-5kg").toString());
		// p_bbjg takes 89, the first spec row's price and also the lower one, formatted as 89.00.
		assertEquals("89.00", g.get("p_bbjg").getAsString());
	}

	/**
	 * The form's cover and one detail picture, then a last-level category: the picker's levels cache the choice,
	 * which the form reads when it is back in front.
	 */
	private static void picturesAndCategory(ActivityController<MyStoreIssueActivity> c, String did, String xid, String path,
			String category) throws Exception {
		MyStoreIssueActivity a = c.get();
		// Cover, then one detail picture, each through the picker with ClipPictureActivity; the
		// waits follow the uploads list until it holds two entries.
		pickPicture(a, a.findViewById(R.id.iv_issue_cover), ClipPictureActivity.class);
		TestServer.waitFor(() -> Server.data().getAsJsonArray("uploads") != null);
		pickPicture(a, a.findViewById(R.id.iv_issue_one), ClipPictureActivity.class);
		TestServer.waitFor(() -> Server.data().getAsJsonArray("uploads").size() == 2);
		// settle runs before the category click, after both uploads are stored.
		TestServer.settle();
		a.findViewById(R.id.lLay_issue_clfy).performClick();
		nextStarted(a, MyStoreClfyActivity.class);
		// The third-level picker is built directly with did, xid, ids and the path name that the
		// upper levels pass down.
		Activity last = Robolectric.buildActivity(MyStoreClfyActivity.class, new Intent().putExtra("grade", "3").putExtra("did", did)
				.putExtra("xid", xid).putExtra("ids", xid).putExtra("catName", path).putExtra("flag", "1")).setup().get();
		AdapterView<?> cats = last.findViewById(R.id.country_lvcountry);
		TestServer.waitFor(() -> cats.getAdapter() != null);
		clickItem(cats, category);
		// Choosing a last-level entry finishes the picker; pausing and resuming the form then
		// makes it read the cached choice.
		TestServer.waitFor(last::isFinishing);
		c.pause().resume();
	}

	/** The form's after-sale service, from its own page, and where it ships from (江苏省 苏州市). */
	private static void afterSaleAndShipping(Activity a, String catId) throws Exception {
		// after-sale service, from its own form
		a.findViewById(R.id.lLay_issue_shfw).performClick();
		// The after-sale page is built from the form's own intent; saving it untouched still
		// returns a result the form marks 已添加.
		Intent shfwIntent = shadowOf(a).getNextStartedActivity();
		assertEquals(catId, shfwIntent.getStringExtra("catid"));
		Activity shfw = Robolectric.buildActivity(MyStoreShfwActivity.class, shfwIntent).setup().get();
		TestServer.waitFor(() -> ((AdapterView<?>) shfw.findViewById(R.id.lv_mystore_shfw_group)).getAdapter() != null);
		shfw.findViewById(R.id.tv_mystore_shfw_save).performClick();
		shadowOf(a).receiveResult(shfwIntent, shadowOf(shfw).getResultCode(), shadowOf(shfw).getResultIntent());
		assertEquals("已添加", text(a, R.id.tv_issue_austin));

		// where it ships from
		a.findViewById(R.id.lLay_issue_addr).performClick();
		// The area picker is an expandable list in a dialog; the child view at group 2, child 1 is
		// built and its name row clicked, which sets 江苏省 苏州市.
		ExpandableListView areas = ShadowDialog.getLatestDialog().findViewById(R.id.lv_ssq_content);
		TestServer.waitFor(() -> areas.getExpandableListAdapter() != null);
		areas.getExpandableListAdapter().getChildView(2, 1, false, null, areas).findViewById(R.id.lLay_item_ssq_childName).performClick();
		assertEquals("江苏省 苏州市", text(a, R.id.tv_issue_addr));
	}

	@Test
	public void editingAGoodsLoadsItAndSavesTheChange() throws Exception {
		// Goods 104 loads without a stock alert, so the first save is refused until one is typed.
		Activity a = editGoods104();
		a.findViewById(R.id.btn_issue_putout).performClick();
		assertEquals("请填写库存警戒线", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.edtTxt_issue_alert)).setText("10");
		((TextView) a.findViewById(R.id.edtTxt_issue_price)).setText("139");
		a.findViewById(R.id.btn_issue_putout).performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Editing finishes with result 200; the goods stays on sale in category 221, and price 139
		// is stored as "139.00".
		assertEquals(200, shadowOf(a).getResultCode());
		JsonObject g = find("goods", "p_id", "104");
		assertEquals("139.00", g.get("p_bbjg").getAsString());
		assertEquals("10", g.get("p_bjkcsum").getAsString());
		assertEquals("1", g.get("p_issj").getAsString());
		assertEquals("221", g.get("p_cat").getAsString());
	}

	@Test
	public void previewShowsTheFormAsAGoodsPageWithTheShop() throws Exception {
		Activity a = editGoods104();
		((TextView) a.findViewById(R.id.et_issue_title)).setText("成猫海洋鱼配方粮 5kg 新包装");
		((TextView) a.findViewById(R.id.edtTxt_issue_alert)).setText("10");
		// Preview opens the goods page on the form's current values without saving: the page shows
		// the new title while the stored goods keeps the old one and stays on sale.
		a.findViewById(R.id.tv_yulan).performClick();
		Intent preview = nextStarted(a, GoodsDetaileActivityNew.class);
		Activity p = Robolectric.buildActivity(GoodsDetaileActivityNew.class, preview).setup().get();
		assertEquals("成猫海洋鱼配方粮 5kg 新包装", text(p, R.id.txt_gdel_name));
		assertEquals("149.00", text(p, R.id.txt_gdel_price));
		// 包邮 shows for this goods' freight; the after-sale line joins its options with dashes.
		assertEquals("包邮", text(p, R.id.txt_gdel_fee));
		assertEquals("七天无理由退换-正品保障-48小时发货", text(p, R.id.txt_gdel_sh1));
		// The shop name arrives later, so it is awaited anywhere in the window.
		TestServer.waitFor(() -> textsOfAllRows(p.getWindow().getDecorView()).contains("达人宠物生活馆"));
		assertEquals("1", find("goods", "p_id", "104").get("p_issj").getAsString());
		assertEquals("成猫海洋鱼配方粮 5kg", find("goods", "p_id", "104").get("p_title").getAsString());
	}

	/** The publish form opened from the goods manager's edit of goods 104, loaded. */
	private static Activity editGoods104() throws Exception {
		Activity m = Robolectric.buildActivity(MyStoreManageActivity.class).setup().get();
		// The on-sale header carries the count; seeing (3) means the list has loaded.
		TestServer.waitFor(() -> text(m, R.id.tv_bbgl_ysj).equals("已上架(3)"));
		row(m.findViewById(R.id.lv_bbgl_ysj), "成猫海洋鱼配方粮 5kg").findViewById(R.id.tv_item_bbgl_edit).performClick();
		Intent edit = shadowOf(m).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(MyStoreIssueActivity.class, edit).setup().get();
		TestServer.waitFor(() -> text(a, R.id.et_issue_title).equals("成猫海洋鱼配方粮 5kg"));
		// The edit form labels its button 保存修改, while a new form shows 立即发布, as the off-shelf test
		// checks.
		assertEquals("保存修改", text(a, R.id.btn_issue_putout));
		assertEquals("猫咪主粮-成猫粮-成猫全价粮", text(a, R.id.tv_issue_clfy));
		assertEquals("149.00", text(a, R.id.edtTxt_issue_price));
		return a;
	}

	// ---- publishing sub-forms: categories, after-sale, parents, health records, pedigree ----

	@Test
	public void platformCategoryPickerGoesDownToALastLevelAndHandsItBack() throws Exception {
		// First level with empty did, xid and ids and flag "1": seven categories without 活体宠物;
		// with flag "3" there are eight.
		Activity first = Robolectric.buildActivity(MyStoreClfyActivity.class, new Intent().putExtra("grade", "1").putExtra("did", "")
				.putExtra("xid", "").putExtra("ids", "").putExtra("flag", "1")).setup().get();
		AdapterView<?> top = first.findViewById(R.id.country_lvcountry);
		TestServer.waitFor(() -> top.getAdapter() != null && top.getAdapter().getCount() == 7);
		assertFalse(textsOfAllRows(top).contains("活体宠物"));
		// a row picked from a filtered list is that row
		((TextView) first.findViewById(R.id.filter_edit)).setText("医疗");
		assertEquals(1, top.getAdapter().getCount());
		clickItem(top, "医疗保健");
		Intent second = shadowOf(first).getNextStartedActivity();
		assertEquals("2", second.getStringExtra("grade"));
		assertEquals("6", second.getStringExtra("did"));
		assertEquals("医疗保健", second.getStringExtra("catName"));

		// The third level is built with ids "61"; picking a leaf returns result 200, the full path
		// name and ids extended to "6,61,611", and caches catId "611".
		Activity last = Robolectric.buildActivity(MyStoreClfyActivity.class, new Intent().putExtra("grade", "3").putExtra("did", "6")
				.putExtra("xid", "61").putExtra("ids", "61").putExtra("catName", "医疗保健-驱虫药品").putExtra("flag", "1")).setup().get();
		AdapterView<?> list = last.findViewById(R.id.country_lvcountry);
		TestServer.waitFor(() -> list.getAdapter() != null);
		clickItem(list, "体内外驱虫");
		TestServer.waitFor(last::isFinishing);
		assertEquals(200, shadowOf(last).getResultCode());
		Intent back = shadowOf(last).getResultIntent();
		assertEquals("医疗保健-驱虫药品-体内外驱虫", back.getStringExtra("catName"));
		assertEquals("6,61,611", back.getStringExtra("ids"));
		assertEquals("611", cache("catId"));
		// The first-level picker has finished as well by now.
		assertTrue(first.isFinishing());
	}

	@Test
	public void livePetCategoriesNeedACertifiedShop() throws Exception {
		// Shop 2 is not certified: with flag "3" the 活体宠物 row is listed, but picking it only
		// toasts and starts nothing.
		logIn("2");
		Activity a = Robolectric.buildActivity(MyStoreClfyActivity.class, new Intent().putExtra("grade", "1").putExtra("did", "")
				.putExtra("xid", "").putExtra("ids", "").putExtra("flag", "3")).setup().get();
		AdapterView<?> top = a.findViewById(R.id.country_lvcountry);
		TestServer.waitFor(() -> top.getAdapter() != null && top.getAdapter().getCount() == 8);
		clickItem(top, "活体宠物");
		TestServer.waitForToast("您的活体交易尚未认证，不可发布活体");
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void shopCategoryPickerHandsBackTheCheckedCategories() throws Exception {
		Activity a = Robolectric.buildActivity(MyStoreFClfyActivity.class).setup().get();
		AdapterView<?> list = a.findViewById(R.id.lv_dpfl_one_group);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// Clicking a parent row's group area checks it with its sub-categories, so saving returns
		// result 700, ids 1, 2 and 3 each wrapped in <i> tags, and the names joined by dashes.
		row(list, "猫咪用品").findViewById(R.id.lLay_item_ms_group).performClick();
		a.findViewById(R.id.tv_dpfl_one_save).performClick();
		assertTrue(a.isFinishing());
		assertEquals(700, shadowOf(a).getResultCode());
		assertEquals("<i>1</i><i>2</i><i>3</i>", shadowOf(a).getResultIntent().getStringExtra("dpFlIds"));
		assertEquals("猫咪用品-猫粮-猫玩具", shadowOf(a).getResultIntent().getStringExtra("dpFlNames"));
	}

	@Test
	public void afterSaleOptionsAreHandedBackAsGroups() throws Exception {
		// catid "1103" brings groups including 活体保障.
		Activity a = Robolectric.buildActivity(MyStoreShfwActivity.class, new Intent().putExtra("catid", "1103")).setup().get();
		AdapterView<?> list = a.findViewById(R.id.lv_mystore_shfw_group);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertTrue(textsOfAllRows(list).contains("活体保障"));
		clickText(row(list, "退换承诺"), "七天无理由退换");
		clickText(row(list, "发货时间"), "48小时内发货");
		// The groups string lists each group as name:choice in order: the clicked choices, the
		// default of 库存计数, and 活体保障's two options joined by a dash; result code 600.
		a.findViewById(R.id.tv_mystore_shfw_save).performClick();
		assertEquals(600, shadowOf(a).getResultCode());
		assertEquals("库存计数:拍下减库存,退换承诺:七天无理由退换,发货时间:48小时内发货,活体保障:健康保障-品种保障",
				shadowOf(a).getResultIntent().getStringExtra("groups"));
	}

	@Test
	public void fatherLinePicksOneOfTheShopsLivePets() throws Exception {
		// Only shop 1's live pets are listed; picking one returns result 40000 with its goods id
		// in fx_id.
		Activity a = Robolectric.buildActivity(MSIssFxxxActivity.class).setup().get();
		AdapterView<?> list = a.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertFalse(textsOfAllRows(list).contains("纯种柯基幼犬")); // shop 3's
		clickItem(list, "皇家血统柯基种公");
		assertEquals(40000, shadowOf(a).getResultCode());
		assertEquals("111", shadowOf(a).getResultIntent().getStringExtra("fx_id"));
	}

	@Test
	public void motherLinePicksOneOfTheShopsLivePets() throws Exception {
		// Like the father line, but the pick returns result 50000 with the id in mx_id.
		Activity a = Robolectric.buildActivity(MSIssMxxxActivity.class).setup().get();
		AdapterView<?> list = a.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> list.getAdapter() != null);
		clickItem(list, "柯基种母（已退役）");
		assertEquals(50000, shadowOf(a).getResultCode());
		assertEquals("112", shadowOf(a).getResultIntent().getStringExtra("mx_id"));
	}

	@Test
	public void dewormingRecordsAreHandedBackInOrder() throws Exception {
		// Choosing only the kind of the first deworming is not enough; commit toasts until its
		// date is set too.
		Activity a = Robolectric.buildActivity(MSIssQcqkActivity.class, new Intent().putExtra("url", "http://img.example/")).setup().get();
		a.findViewById(R.id.llay_qcqk_first_status).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.llay_issue_qcqk_tn).performClick();
		a.findViewById(R.id.btn_qcqk_commite).performClick();
		assertEquals("请完善第一次驱虫信息", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.llay_qcqk_first_date).performClick();
		// The date dialog is confirmed with its default, so the test reads the shown date and
		// checks only its yyyy-MM-dd shape.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_birth_sure).performClick();
		String day = text(a, R.id.tv_qcqk_first_date);
		assertTrue(day, day.matches("\\d{4}-\\d\\d-\\d\\d"));
		a.findViewById(R.id.btn_qcqk_commite).performClick();
		assertEquals(20000, shadowOf(a).getResultCode());
		// p_htqc joins "1", the kind and the date with @; result code 20000.
		assertEquals("1@体内驱虫@" + day, shadowOf(a).getResultIntent().getStringExtra("p_htqc"));
	}

	@Test
	public void vaccinationRecordsNeedTheirPictureUploaded() throws Exception {
		Activity a = Robolectric.buildActivity(MSIssVaccinActivity.class, new Intent().putExtra("url", "http://img.example/")).setup().get();
		// Kind and date alone are not enough: without an uploaded picture commit only toasts.
		a.findViewById(R.id.tv_vaccin_first_l1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_vaccin_l2).performClick();
		a.findViewById(R.id.tv_vaccin_first_date).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_birth_sure).performClick();
		String day = text(a, R.id.tv_vaccin_first_date);
		a.findViewById(R.id.btn_vaccin_commite).performClick();
		assertEquals("请完善第一次疫苗信息", ShadowToast.getTextOfLatestToast());
		pickPicture(a, a.findViewById(R.id.iv_issue_vaccin_picture), ClipPictureActivity.class);
		TestServer.waitFor(() -> Server.data().getAsJsonArray("uploads") != null);
		TestServer.settle();
		a.findViewById(R.id.btn_vaccin_commite).performClick();
		assertEquals(10000, shadowOf(a).getResultCode());
		String uploaded = Server.data().getAsJsonArray("uploads").get(0).getAsJsonObject().get("path").getAsString();
		// p_htym adds the uploaded path after "1", the vaccine kind and the date, joined with @;
		// result code 10000.
		assertEquals("1@二联疫苗@" + day + "@" + uploaded, shadowOf(a).getResultIntent().getStringExtra("p_htym"));
	}

	@Test
	public void pedigreeCertificateIsHandedBackWithItsPicture() throws Exception {
		Activity a = Robolectric.buildActivity(MSIssXtzsActivity.class, new Intent().putExtra("url", "http://img.example/")).setup().get();
		// settle runs before the type dialog is opened.
		TestServer.settle();
		a.findViewById(R.id.tv_authpics_clfy).performClick();
		chooseInDialog("CKU认证犬舍证书");
		((TextView) a.findViewById(R.id.et_issue_xtzs_numb)).setText("CKU-K-30001");
		a.findViewById(R.id.btn_issue_xtzs_finish).performClick();
		assertEquals("请添加证书图片", ShadowToast.getTextOfLatestToast());
		// Here the picker is given null for the crop activity, unlike the other pictures.
		pickPicture(a, a.findViewById(R.id.iv_issue_xtzs_picture), null);
		TestServer.waitFor(() -> Server.data().getAsJsonArray("uploads") != null);
		TestServer.settle();
		a.findViewById(R.id.btn_issue_xtzs_finish).performClick();
		assertEquals(30000, shadowOf(a).getResultCode());
		Intent back = shadowOf(a).getResultIntent();
		assertEquals("CKU-K-30001", back.getStringExtra("p_xtnumber"));
		// xt_id "1" and xt_name come from the type chosen in the dialog; the number and the
		// uploaded path come back as typed and stored.
		assertEquals("1", back.getStringExtra("xt_id"));
		assertEquals("CKU认证犬舍证书", back.getStringExtra("xt_name"));
		assertEquals(Server.data().getAsJsonArray("uploads").get(0).getAsJsonObject().get("path").getAsString(),
				back.getStringExtra("xtzspic"));
	}

	@Test
	public void anEditedPetsPedigreeKeepsItsKindWhenNotChosenAgain() throws Exception {
		// Editing pet 110 (type "0", flag "3") loads its pedigree, marked 已添加; finishing the
		// pedigree page without choosing a type again still returns id "1" and the CKU name.
		Activity a = Robolectric.buildActivity(MyStoreIssueActivity.class, new Intent().putExtra("type", "0")
				.putExtra("json", "{\"p_id\":\"110\"}").putExtra("flag", "3")).setup().get();
		TestServer.waitFor(() -> text(a, R.id.tv_issue_xtzs).equals("已添加"));
		a.findViewById(R.id.lLay_issue_xtzs).performClick();
		Activity x = Robolectric.buildActivity(MSIssXtzsActivity.class, nextStarted(a, MSIssXtzsActivity.class)).setup().get();
		x.findViewById(R.id.btn_issue_xtzs_finish).performClick();
		assertEquals("1", shadowOf(x).getResultIntent().getStringExtra("xt_id"));
		assertEquals("CKU认证犬舍证书", shadowOf(x).getResultIntent().getStringExtra("xt_name"));
	}

	@Test
	public void aCbkcShopMayOnlyNameCbkcPedigrees() throws Exception {
		// As the toast says, shop 3 is CBKC-certified: a CKU type is refused and the field stays
		// empty, while the CBKC type is accepted.
		logIn("3");
		Activity a = Robolectric.buildActivity(MSIssXtzsActivity.class).setup().get();
		TestServer.settle();
		a.findViewById(R.id.tv_authpics_clfy).performClick();
		chooseInDialog("CKU认证犬舍证书");
		assertEquals("CBKC机构规定，CBKC认证店铺不可发布其他机构和无认证的活体宝贝", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.tv_authpics_clfy));
		a.findViewById(R.id.tv_authpics_clfy).performClick();
		chooseInDialog("CBKC认证");
		assertEquals("CBKC认证", text(a, R.id.tv_authpics_clfy));
	}

	// ---- goods management ----

	@Test
	public void goodsManagerTakesGoodsOffTheShelf() throws Exception {
		Activity a = Robolectric.buildActivity(MyStoreManageActivity.class).setup().get();
		// Shop 1 starts with three goods on sale and one off; taking 103 off moves one across each
		// count and stores p_issj "0".
		TestServer.waitFor(() -> text(a, R.id.tv_bbgl_ysj).equals("已上架(3)") && text(a, R.id.tv_bbgl_wsj).equals("未上架(1)"));
		row(a.findViewById(R.id.lv_bbgl_ysj), "幼猫奶糕粮 1.5kg").findViewById(R.id.tv_item_bbgl_xj).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确认下架该商品吗？", text(d, R.id.tv_dgms_bbgl_title));
		d.findViewById(R.id.tv_dgms_bbgl_yes).performClick();
		TestServer.waitFor(() -> text(a, R.id.tv_bbgl_ysj).equals("已上架(2)") && text(a, R.id.tv_bbgl_wsj).equals("未上架(2)"));
		assertEquals("0", find("goods", "p_id", "103").get("p_issj").getAsString());
		// Both the list request and the take-off request must be recorded by sentOverHttps under
		// these query strings.
		assertTrue(TestServer.sentOverHttps("m=Czdpfb&a=prodlist") && TestServer.sentOverHttps("m=Czdpfb&a=xjprod"));
		a.findViewById(R.id.tv_bbgl_wsj).performClick();
		TestServer.waitFor(() -> textsOfAllRows(a.findViewById(R.id.lv_bbgl_wsj)).contains("幼猫奶糕粮 1.5kg"));
		// The publish button here opens a new form, labelled 立即发布.
		a.findViewById(R.id.tv_bbgl_fbbb).performClick();
		Activity publish = Robolectric.buildActivity(MyStoreIssueActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("立即发布", text(publish, R.id.btn_issue_putout));
	}

	@Test
	public void goodsManagerDeletesTheCheckedGoodsTogether() throws Exception {
		Activity a = Robolectric.buildActivity(MyStoreManageActivity.class).setup().get();
		TestServer.waitFor(() -> text(a, R.id.tv_bbgl_ysj).equals("已上架(3)"));
		a.findViewById(R.id.tv_bbgl_scsx).performClick();
		// Deleting with nothing checked only toasts; the expected text ends in a space.
		assertEquals("请选择商品 ", ShadowToast.getTextOfLatestToast());
		AdapterView<?> on = a.findViewById(R.id.lv_bbgl_ysj);
		row(on, "幼猫奶糕粮 1.5kg").findViewById(R.id.ckb_item_bbgl_check).performClick();
		row(on, "耐咬发声橡胶球").findViewById(R.id.ckb_item_bbgl_check).performClick();
		a.findViewById(R.id.tv_bbgl_scsx).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确认删除所选商品？", text(d, R.id.tv_dgms_bbgl_title));
		d.findViewById(R.id.tv_dgms_bbgl_yes).performClick();
		// The two checked goods are deleted by one batch request: both records are gone and goods
		// 104 remains.
		TestServer.waitFor(() -> text(a, R.id.tv_bbgl_ysj).equals("已上架(1)"));
		assertNull(find("goods", "p_id", "103"));
		assertNull(find("goods", "p_id", "106"));
		assertNotNull(find("goods", "p_id", "104"));
		assertTrue(TestServer.sentOverHttps("m=Czdpfb&a=batchprod"));
	}

	@Test
	public void puttingGoodsOnTheShelfNeedsCompleteShopInfo() throws Exception {
		// Blanking shop 1's dp_pic makes the shop info incomplete. Putting goods 109 on sale then
		// ends, after the confirm, in a dialog whose yes opens shop settings, and the goods stays
		// off sale.
		find("shops", "dp_id", "1").addProperty("dp_pic", "");
		Activity a = Robolectric.buildActivity(MyStoreManageActivity.class).setup().get();
		TestServer.waitFor(() -> text(a, R.id.tv_bbgl_wsj).equals("未上架(1)"));
		a.findViewById(R.id.tv_bbgl_wsj).performClick();
		row(a.findViewById(R.id.lv_bbgl_wsj), "体内外驱虫滴剂 3支").findViewById(R.id.et_item_bbgl_wsj_sj).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dgms_bbgl_yes).performClick();
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_wsxx_yes) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_wsxx_yes).performClick();
		nextStarted(a, MyStoreSetActivity.class);
		assertEquals("0", find("goods", "p_id", "109").get("p_issj").getAsString());
	}

	@Test
	public void livePetManagerPutsAWarehousePetOnSale() throws Exception {
		Activity a = Robolectric.buildActivity(MSActiveMangerActivity.class).setup().get();
		// One pet is in the warehouse; putting 112 on sale empties it and stores p_issj "1".
		TestServer.waitFor(() -> text(a, R.id.tv_msactive_ckz).equals("仓库中(1)"));
		AdapterView<?> list = a.findViewById(R.id.mlv_msactive_ckz);
		row(list, "柯基种母（已退役）").findViewById(R.id.tv_item_ckz_sj).performClick();
		TestServer.waitFor(() -> text(a, R.id.tv_msactive_ckz).equals("仓库中(0)"));
		assertEquals("1", find("goods", "p_id", "112").get("p_issj").getAsString());
		a.findViewById(R.id.tv_msactive_csz).performClick();
		TestServer.waitFor(() -> text(a, R.id.tv_msactive_csz).equals("出售中(3)"));
		// The same list view serves the on-sale tab after the switch, now three pets including
		// 112.
		assertTrue(textsOfAllRows(list).contains("柯基种母（已退役）"));
	}

	// ---- certification, help, messages ----

	@Test
	public void certificationPageShowsBothStatesAndOpensTheChange() throws Exception {
		// With authselect "6" both service and live-pet certification show as passed, the button
		// reads 修改认证 and the rejection row is hidden.
		Activity a = Robolectric.buildActivity(MSAuthVerifyActivity.class, new Intent().putExtra("authselect", "6")).setup().get();
		TestServer.waitFor(() -> text(a, R.id.tv_result_fuwu).equals("服务认证已通过"));
		assertEquals("活体交易认证已通过", text(a, R.id.tv_rzrusult_huoti));
		assertEquals("修改认证", text(a, R.id.tv_zhuangtai));
		assertEquals(View.GONE, a.findViewById(R.id.Rel_bhyy).getVisibility());
		TestServer.settle();
		// The change passes is_xiu "2", rztype equal to authselect, and the certification record
		// as json, which holds its certificate number.
		a.findViewById(R.id.btn_verify_gotoauth).performClick();
		Intent next = nextStarted(a, MyStoreAuthSelectActivity.class);
		assertEquals("2", next.getStringExtra("is_xiu"));
		assertEquals("6", next.getStringExtra("rztype"));
		assertTrue(next.getStringExtra("json").contains("CKU-K-10086"));
	}

	@Test
	public void rejectedCertificationShowsItsReason() throws Exception {
		// Setting approve_status "2" and a reason before the page loads makes it show the
		// rejection and its reason; going on passes flag "2" and json carrying that reason.
		JsonObject ap = find("aniapprove", "approve_shopid", "1");
		ap.addProperty("approve_status", "2");
		ap.addProperty("approve_con", "证书照片不清晰");
		Activity a = Robolectric.buildActivity(MSAuthVerifyActivity.class, new Intent().putExtra("authselect", "3")).setup().get();
		TestServer.waitFor(() -> text(a, R.id.tv_rzrusult_huoti).equals("活体交易认证未通过"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.Rel_bhyy).getVisibility());
		TestServer.settle();
		a.findViewById(R.id.btn_verify_gotoauth).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("2", next.getStringExtra("flag"));
		assertTrue(next.getStringExtra("json").contains("证书照片不清晰"));
	}

	@Test
	public void helpCentreOpensACategorysArticles() throws Exception {
		Activity a = Robolectric.buildActivity(MyStoreHelpActivity.class).setup().get();
		AdapterView<?> list = a.findViewById(R.id.lv_mshelp_title_group);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// Category 订单与发货 opens its articles with catid "2".
		clickItem(list, "订单与发货");
		Intent next = nextStarted(a, MyStoreHelpChildActivity.class);
		assertEquals("2", next.getStringExtra("catid"));
	}

	@Test
	public void helpArticlesOfACategoryOpenTheArticle() throws Exception {
		Activity a = Robolectric.buildActivity(MyStoreHelpChildActivity.class, new Intent().putExtra("catid", "1")).setup().get();
		AdapterView<?> list = a.findViewById(R.id.lv_mshp_child_title);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// Category 1's articles, in this order.
		assertEquals(List.of("如何发布宝贝", "如何设置店铺分类"), textsOfAllRows(list));
		clickItem(list, "如何设置店铺分类");
		Intent next = nextStarted(a, MSHelpDetaileActivity.class);
		// The article's id travels under the extra name catid, here "2" for the second article.
		assertEquals("2", next.getStringExtra("catid"));
	}

	@Test
	public void helpArticleLoadsItsPage() throws Exception {
		Activity a = Robolectric.buildActivity(MSHelpDetaileActivity.class, new Intent().putExtra("catid", "3")).setup().get();
		// The page loads a help URL built from catid; the test fetches that URL itself with
		// HttpURLConnection and checks the body.
		String url = shadowOf((android.webkit.WebView) a.findViewById(R.id.wb_mshp_del_html)).getLastLoadedUrl();
		assertEquals("http://apijk.petshop.example/index.php?m=Hfive&a=help&id=3", url);
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		String page = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		assertTrue(page.contains("买家付款后如何发货"));
	}

	@Test
	public void messageCentreShowsUnreadCountsAndOpensAType() throws Exception {
		// msissNum "1" shows as one unread order message, and opening the centre clears the cached
		// value to empty.
		CacheUtils.putString(RuntimeEnvironment.getApplication(), "msissNum", "1");
		Activity a = Robolectric.buildActivity(MyStoreXxzxActivity.class).setup().get();
		TestServer.waitFor(() -> text(a, R.id.tv_msxxzx_ddxx_sub).equals("您有新的订单"));
		assertEquals("1", text(a, R.id.tv_msxxzx_ddxx_num));
		assertEquals("宠物节活动报名开始", text(a, R.id.tv_msxxzx_dptz_sub));
		assertEquals("", cache("msissNum"));
		a.findViewById(R.id.lLay_msxxzx_ddxx).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("notify_seller", next.getStringExtra("type"));
		// A result of 200 from the message list hides the unread count.
		shadowOf(a).receiveResult(next, 200, null);
		assertEquals(View.GONE, a.findViewById(R.id.tv_msxxzx_ddxx_num).getVisibility());
	}

	@Test
	public void messagesOfATypeAreListedAndMarkedRead() throws Exception {
		Activity a = Robolectric.buildActivity(MyStoreXxzxDetaileActivity.class, new Intent().putExtra("type", "notify_seller")).setup().get();
		AdapterView<?> list = a.findViewById(R.id.mlv_msmsg_ddxx_content);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertTrue(textsOfAllRows(list).containsAll(List.of("您有新的订单", "买家已确认收货")));
		// Listing the messages marks record 1 read in the store; back returns 200, which the
		// centre answers by hiding its count.
		assertEquals("1", find("shoppush", "id", "1").get("read").getAsString());
		a.findViewById(R.id.relLay_msmsg_ddxx_back).performClick();
		assertEquals(200, shadowOf(a).getResultCode());
	}

}
