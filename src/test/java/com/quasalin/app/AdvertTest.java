/*
 * Drives the shop's advert screens under Robolectric against the TestServer data: each test builds
 * an activity, waits for its asynchronous load, acts on its views, then checks both what is shown
 * and the records held under "shopadvers". The form and its link pages are joined without a real
 * activity stack. An intent a screen started is read from its shadow and built into the next
 * activity. A child's result is read from its shadow or handed back with receiveResult, so every
 * hop between screens is driven by the test itself. The row helper renders list rows on demand,
 * and pickAndClip wraps the picture upload.
 */
package com.quasalin.app;

import static com.quasalin.app.TestServer.chooseInDialog;
import static com.quasalin.app.TestServer.click;
import static com.quasalin.app.TestServer.find;
import static com.quasalin.app.TestServer.list;
import static com.quasalin.app.TestServer.logIn;
import static com.quasalin.app.TestServer.nextStarted;
import static com.quasalin.app.TestServer.pickPicture;
import static com.quasalin.app.TestServer.text;
import static com.quasalin.app.TestServer.texts;
import static com.quasalin.app.TestServer.type;
import static com.quasalin.app.TestServer.uploaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quasalin.app.czServer.util.OsClipPictureActivity;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Shop ad slots: the manager list with delete and its limit, adding and editing a slot with its
 * picture and link (a category, a single goods, the live pets or one of them), and the H5 advert page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdvertTest {

	/**
	 * Application context, used only to build the intents that open the link pages and the H5 page
	 * directly.
	 */
	private Context app;

	/**
	 * Every test runs as user 1 unless it logs in again, as the empty-manager test does with user
	 * 2.
	 */
	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		logIn("1");
	}

	@After
	public void tearDown() throws Exception {
		// Lets work a test left running finish before the next test's setUp; tests also call
		// settle mid-way for the same purpose.
		TestServer.settle();
	}

	// ---- the manager ----

	@Test
	public void managerListsTheShopsAdSlotsAndOpensTheForm() throws Exception {
		Activity a = Robolectric.buildActivity(GuanggaoManagerActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_list);
		// The adapter stays null until the list response has been applied, so it is polled before
		// any row is counted.
		TestServer.waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		// Converts the fixture's epoch seconds to a date in the system default zone, so the
		// expected string matches the row wherever the test machine runs.
		String day = java.time.Instant.ofEpochSecond(1501000000L).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
		assertTrue(texts(row(lv, 0)).containsAll(java.util.List.of("店铺首页轮播", "单个宝贝", "1", day)));
		assertTrue(texts(row(lv, 1)).containsAll(java.util.List.of("店铺首页橱窗", "分类宝贝", "2")));
		// Rel_null is the empty page; with two slots it must stay hidden.
		assertEquals(View.GONE, a.findViewById(R.id.Rel_null).getVisibility());
		click(a, R.id.tv_add);
		// The add button opens the form while there are fewer than five slots.
		nextStarted(a, Add_AdverActivity.class);
	}

	@Test
	public void managerWithoutAdSlotsShowsItsEmptyPage() throws Exception {
		logIn("2");
		Activity a = Robolectric.buildActivity(GuanggaoManagerActivity.class).setup().get();
		// User 2 owns no ad slots, so the list is hidden once loaded and the empty page takes its
		// place.
		TestServer.waitFor(() -> a.findViewById(R.id.lv_list).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.Rel_null).getVisibility());
	}

	@Test
	public void managerDeletesAnAdSlotOnlyOnceConfirmed() throws Exception {
		Activity a = Robolectric.buildActivity(GuanggaoManagerActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		// The first attempt is dismissed through the yes button, so slot 1 must still exist
		// afterwards.
		row(lv, 0).findViewById(R.id.btn_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick(); // 取消
		// Gives any request the dismissal might have sent time to land before the record is
		// checked.
		TestServer.settle();
		assertTrue(find("shopadvers", "wl_id", "1") != null);
		row(lv, 0).findViewById(R.id.btn_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick(); // 确定
		// Confirming through the no button deletes slot 1 on the server and drops it from the
		// list, leaving one row.
		TestServer.waitForToast("删除广告位成功");
		assertNull(find("shopadvers", "wl_id", "1"));
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void managerAllowsAtMostFiveAdSlots() throws Exception {
		// Copies slot 2 three times with ids and order ids 3, 4 and 5, so the server holds five
		// slots before the manager loads; deepCopy keeps the original record unchanged.
		for (int i = 3; i <= 5; i++) {
			JsonObject ad = find("shopadvers", "wl_id", "2").deepCopy();
			ad.addProperty("wl_id", String.valueOf(i));
			ad.addProperty("wl_orderid", String.valueOf(i));
			list("shopadvers").add(ad);
		}
		Activity a = Robolectric.buildActivity(GuanggaoManagerActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		assertEquals(5, lv.getAdapter().getCount());
		click(a, R.id.tv_add);
		// At five slots, add shows the limit toast and starts no activity.
		assertEquals("最多添加5个广告位", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	// ---- the ad slot form ----

	@Test
	public void newAdSlotIsSavedWithItsPositionLinkAndPicture() throws Exception {
		Activity a = Robolectric.buildActivity(Add_AdverActivity.class).setup().get();
		// Lets the form's own start-up loading finish before the test taps anything.
		TestServer.settle();
		click(a, R.id.Re_fen);
		chooseInDialog("店铺首页轮播");
		click(a, R.id.Re_lian_type);
		chooseInDialog("分类宝贝");
		// The link target stays empty until a category has been handed back.
		assertEquals("", text(a, R.id.tv_lian_wei));
		click(a, R.id.Re_lian_wei);
		// The link row opens the category page for a result; the test then answers with code 200
		// and catid "2", as that page does when it saves.
		IntentForResult link = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(AvderPlistActivity.class.getName(), link.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(link.intent, 200, new Intent().putExtra("catid", "2"));
		assertEquals("已添加", text(a, R.id.tv_lian_wei));
		click(a, R.id.btn_relase);
		// Saving without a picture is refused with a toast and nothing is stored.
		assertEquals("请您添加广告位图片", ShadowToast.getTextOfLatestToast());
		// The uploaded path starts with adver/1_ for user 1.
		String pic = pickAndClip(a, R.id.Re_adver);
		assertTrue(pic.startsWith("adver/1_"));
		type(a, R.id.et_pai, "3");
		click(a, R.id.btn_relase);
		// The form finishes only once the save request has succeeded.
		TestServer.waitFor(a::isFinishing);
		assertEquals("添加广告位成功", ShadowToast.getTextOfLatestToast());
		// The new slot is found by its picture path, because the test does not know the id it was
		// stored under.
		JsonObject ad = find("shopadvers", "wl_pic", pic);
		// The chosen position is stored as wl_flid "1" and the link type as wl_type "2", together
		// with the category, the typed order and the owner.
		assertEquals("1", ad.get("wl_flid").getAsString());
		assertEquals("2", ad.get("wl_type").getAsString());
		assertEquals("2", ad.get("wl_catid").getAsString());
		assertEquals("3", ad.get("wl_orderid").getAsString());
		assertEquals("1", ad.get("wl_userid").getAsString());
	}

	@Test
	public void editingAnAdSlotFromTheManagerChangesIt() throws Exception {
		Activity manager = Robolectric.buildActivity(GuanggaoManagerActivity.class).setup().get();
		ListView lv = manager.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		row(lv, 0).findViewById(R.id.btn_bianji).performClick();
		// Robolectric does not start the edit intent itself, so the intent the manager sent is
		// replayed into a fresh form.
		Intent edit = shadowOf(manager).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(Add_AdverActivity.class, edit).setup().get();
		// In edit mode the title and button change and every field is filled from slot 1.
		assertEquals("修改广告", text(a, R.id.txt_mystore_yfmb_title));
		assertEquals("确认修改", text(a, R.id.btn_relase));
		assertEquals("店铺首页轮播", text(a, R.id.tv_fen));
		assertEquals("单个宝贝", text(a, R.id.tv_lian_type));
		assertEquals("已添加", text(a, R.id.tv_lian_wei));
		assertEquals("1", text(a, R.id.et_pai));
		type(a, R.id.et_pai, "4");
		click(a, R.id.btn_relase);
		TestServer.waitFor(a::isFinishing);
		assertEquals("修改广告位成功", ShadowToast.getTextOfLatestToast());
		// Only the order changes; slot 1 keeps its goods link 103 and its picture, and the count
		// stays 2, so the edit updated the slot instead of adding one.
		JsonObject ad = find("shopadvers", "wl_id", "1");
		assertEquals("4", ad.get("wl_orderid").getAsString());
		assertEquals("103", ad.get("wl_spid").getAsString());
		assertEquals("adver/1_1.png", ad.get("wl_pic").getAsString());
		assertEquals(2, list("shopadvers").size());
	}

	// ---- the link pages ----

	@Test
	public void categoryLinkShowsTheShopsCategoriesAndHandsBackTheTappedOne() throws Exception {
		// An empty catid means no category is preselected, which is why the first save is refused.
		Activity a = Robolectric.buildActivity(AvderPlistActivity.class,
				new Intent(app, AvderPlistActivity.class).putExtra("catid", "")).setup().get();
		ListView lv = a.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		click(a, R.id.tv_save);
		assertEquals("请选择商品列表", ShadowToast.getTextOfLatestToast());
		// Each row is a group whose nested list holds its categories; row() measures the group so
		// the nested list has its children.
		View group = row(lv, 0);
		assertEquals("猫咪用品", ((TextView) group.findViewById(R.id.tv_item_ms_group_title)).getText().toString());
		AdapterView<?> children = group.findViewById(R.id.mlv_item_sp_child);
		assertEquals(2, children.getAdapter().getCount());
		children.performItemClick(TestServer.row(children, 1), 1, 1); // 猫玩具
		click(a, R.id.tv_save);
		// Saving returns 200 with the tapped child's catid, "3".
		assertEquals(200, shadowOf(a).getResultCode());
		assertEquals("3", shadowOf(a).getResultIntent().getStringExtra("catid"));
	}

	@Test
	public void singleGoodsLinkListsTheShopsGoodsAndHandsBackTheTappedOne() throws Exception {
		// With is_shouing "2" and no preselected goods, the page lists the shop's three goods.
		Activity a = Robolectric.buildActivity(AvderDanActivity.class,
				new Intent(app, AvderDanActivity.class).putExtra("is_shouing", "2").putExtra("p_id", "")).setup().get();
		ListView lv = a.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		click(a, R.id.tv_save);
		assertEquals("请您选择单个宝贝", ShadowToast.getTextOfLatestToast());
		View second = row(lv, 1);
		assertEquals("成猫海洋鱼配方粮 5kg", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
		// A goods is chosen by clicking its row's Llay_group, not through the list's item click.
		second.findViewById(R.id.Llay_group).performClick();
		click(a, R.id.tv_save);
		// The single-goods page answers with 100 and p_id "104" for the second row.
		assertEquals(100, shadowOf(a).getResultCode());
		assertEquals("104", shadowOf(a).getResultIntent().getStringExtra("p_id"));
	}

	@Test
	public void livePetLinkIsTheWholeListOrOnePet() throws Exception {
		Activity list = Robolectric.buildActivity(AvderShouingActivity.class,
				new Intent(app, AvderShouingActivity.class).putExtra("p_id", "")).setup().get();
		// Choosing the whole pet list finishes at once with 300 and an empty p_id.
		click(list, R.id.Re_shouing_list);
		assertEquals(300, shadowOf(list).getResultCode());
		assertEquals("", shadowOf(list).getResultIntent().getStringExtra("p_id"));

		// A second instance covers the one-pet path, which opens the single-goods page for a
		// result.
		Activity one = Robolectric.buildActivity(AvderShouingActivity.class,
				new Intent(app, AvderShouingActivity.class).putExtra("p_id", "")).setup().get();
		click(one, R.id.Re_shouing_dan);
		IntentForResult pick = shadowOf(one).getNextStartedActivityForResult();
		assertEquals(AvderDanActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The pet page's own intent builds the goods page, so whatever extras it set select the
		// live-pet listing.
		Activity pets = Robolectric.buildActivity(AvderDanActivity.class, pick.intent).setup().get();
		ListView lv = pets.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount()); // the shop's live pets on sale
		row(lv, 1).findViewById(R.id.Llay_group).performClick();
		click(pets, R.id.tv_save);
		// Feeding the goods page's result back makes the pet page finish with 300 and the chosen
		// pet's p_id "111".
		shadowOf(one).receiveResult(pick.intent, shadowOf(pets).getResultCode(), shadowOf(pets).getResultIntent());
		assertTrue(one.isFinishing());
		assertEquals(300, shadowOf(one).getResultCode());
		assertEquals("111", shadowOf(one).getResultIntent().getStringExtra("p_id"));
	}

	// ---- the H5 advert page ----

	@Test
	public void advertPageLoadsItsUrlTellsThePageWhoIsInAndOpensGoods() throws Exception {
		String url = "http://api.example/index.php?m=Hfive&a=spshow&id=1";
		Activity a = Robolectric.buildActivity(AdverHFiveActivity.class,
				new Intent(app, AdverHFiveActivity.class).putExtra("url", url)).setup().get();
		WebView web = a.findViewById(R.id.wb_adver_detaile);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Robolectric loads no page, so onPageFinished is called by hand; the activity then runs
		// islogin with the logged-in user id "1".
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals("javascript:islogin('1')", shadowOf(web).getLastLoadedUrl());
		Object bridge = shadowOf(web).getJavascriptInterface("AndroidWebView");
		// The page script's call is reproduced by reflection on the bridge registered as
		// AndroidWebView; setAccessible lets the call go through even if the bridge class is not
		// public.
		Method openprod = bridge.getClass().getMethod("openprod", String.class, String.class);
		openprod.setAccessible(true);
		openprod.invoke(bridge, "101", "1");
		// openprod opens the goods detail page with its first argument as goods_id.
		Intent goods = nextStarted(a, GoodsDetaileActivity.class);
		assertEquals("101", goods.getStringExtra("goods_id"));
	}

	// ---- helpers ----

	/** A list row as the list would show it. */
	private static View row(ListView lv, int i) {
		// A null convertView makes the adapter inflate a new row; measuring it at 320 px exact
		// width with unspecified height sizes its children, including nested lists, before the
		// test reads them.
		View v = lv.getAdapter().getView(i, null, lv);
		v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		return v;
	}

	/** A picture picked for the view and clipped at the ad slot's ratio; waits for the upload and returns the stored picture. */
	private static String pickAndClip(Activity a, int viewId) throws Exception {
		// The upload count is taken before picking, so uploaded(n) can return the path that was
		// added after it.
		int n = list("uploads").size();
		Intent clip = pickPicture(a, a.findViewById(viewId), OsClipPictureActivity.class);
		// The form asks the clip activity for the ratio "0.42".
		assertEquals("0.42", clip.getStringExtra("clipRatio"));
		return uploaded(n);
	}
}
