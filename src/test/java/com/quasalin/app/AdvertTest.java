package com.quasalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasalin.app.czServer.util.OsClipPictureActivity;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.server.Server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import net.tsz.afinal.FinalHttp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Shop ad slots: the manager list with delete and its limit, adding and editing a slot with its
 * picture and link (a category, a single goods, the live pets or one of them), and the H5 advert page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdvertTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		login("1");
	}

	// ---- the manager ----

	@Test
	public void managerListsTheShopsAdSlotsAndOpensTheForm() throws Exception {
		Activity a = Robolectric.buildActivity(GuanggaoManagerActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		String day = java.time.Instant.ofEpochSecond(1501000000L).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
		assertTrue(StartTest.texts(row(lv, 0)).containsAll(java.util.List.of("店铺首页轮播", "单个宝贝", "1", day)));
		assertTrue(StartTest.texts(row(lv, 1)).containsAll(java.util.List.of("店铺首页橱窗", "分类宝贝", "2")));
		assertEquals(View.GONE, a.findViewById(R.id.Rel_null).getVisibility());
		click(a, R.id.tv_add);
		assertEquals(Add_AdverActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void managerWithoutAdSlotsShowsItsEmptyPage() throws Exception {
		login("2");
		Activity a = Robolectric.buildActivity(GuanggaoManagerActivity.class).setup().get();
		TestServer.waitFor(() -> a.findViewById(R.id.Rel_null).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.lv_list).getVisibility());
	}

	@Test
	public void managerDeletesAnAdSlotOnlyOnceConfirmed() throws Exception {
		Activity a = Robolectric.buildActivity(GuanggaoManagerActivity.class).setup().get();
		ListView lv = a.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		row(lv, 0).findViewById(R.id.btn_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick(); // 取消
		settle();
		assertTrue(find("shopadvers", "wl_id", "1") != null);
		row(lv, 0).findViewById(R.id.btn_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick(); // 确定
		TestServer.waitFor(() -> "删除广告位成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(find("shopadvers", "wl_id", "1"));
		assertEquals(1, lv.getAdapter().getCount());
	}

	@Test
	public void managerAllowsAtMostFiveAdSlots() throws Exception {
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
		assertEquals("最多添加5个广告位", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	// ---- the ad slot form ----

	@Test
	public void newAdSlotIsSavedWithItsPositionLinkAndPicture() throws Exception {
		Activity a = Robolectric.buildActivity(Add_AdverActivity.class).setup().get();
		settle();
		click(a, R.id.Re_fen);
		chooseInDialog("店铺首页轮播");
		click(a, R.id.Re_lian_type);
		chooseInDialog("分类宝贝");
		assertEquals("", text(a, R.id.tv_lian_wei));
		click(a, R.id.Re_lian_wei);
		IntentForResult link = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(AvderPlistActivity.class.getName(), link.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(link.intent, 200, new Intent().putExtra("catid", "2"));
		assertEquals("已添加", text(a, R.id.tv_lian_wei));
		click(a, R.id.btn_relase);
		assertEquals("请您添加广告位图片", ShadowToast.getTextOfLatestToast());
		String pic = pickAndClip(a, R.id.Re_adver);
		assertTrue(pic.startsWith("adver/1_"));
		type(a, R.id.et_pai, "3");
		click(a, R.id.btn_relase);
		TestServer.waitFor(a::isFinishing);
		assertEquals("添加广告位成功", ShadowToast.getTextOfLatestToast());
		JsonObject ad = find("shopadvers", "wl_pic", pic);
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
		Intent edit = shadowOf(manager).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(Add_AdverActivity.class, edit).setup().get();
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
		JsonObject ad = find("shopadvers", "wl_id", "1");
		assertEquals("4", ad.get("wl_orderid").getAsString());
		assertEquals("103", ad.get("wl_spid").getAsString());
		assertEquals("adver/1_1.png", ad.get("wl_pic").getAsString());
		assertEquals(2, list("shopadvers").size());
	}

	// ---- the link pages ----

	@Test
	public void categoryLinkShowsTheShopsCategoriesAndHandsBackTheTappedOne() throws Exception {
		Activity a = Robolectric.buildActivity(AvderPlistActivity.class,
				new Intent(app, AvderPlistActivity.class).putExtra("catid", "")).setup().get();
		ListView lv = a.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		click(a, R.id.tv_save);
		assertEquals("请选择商品列表", ShadowToast.getTextOfLatestToast());
		View group = row(lv, 0);
		assertEquals("猫咪用品", ((TextView) group.findViewById(R.id.tv_item_ms_group_title)).getText().toString());
		AdapterView<?> children = group.findViewById(R.id.mlv_item_sp_child);
		assertEquals(2, children.getAdapter().getCount());
		children.performItemClick(children.getAdapter().getView(1, null, children), 1, 1); // 猫玩具
		click(a, R.id.tv_save);
		assertEquals(200, shadowOf(a).getResultCode());
		assertEquals("3", shadowOf(a).getResultIntent().getStringExtra("catid"));
	}

	@Test
	public void singleGoodsLinkListsTheShopsGoodsAndHandsBackTheTappedOne() throws Exception {
		Activity a = Robolectric.buildActivity(AvderDanActivity.class,
				new Intent(app, AvderDanActivity.class).putExtra("is_shouing", "2").putExtra("p_id", "")).setup().get();
		ListView lv = a.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		assertEquals(3, lv.getAdapter().getCount());
		click(a, R.id.tv_save);
		assertEquals("请您选择单个宝贝", ShadowToast.getTextOfLatestToast());
		View second = row(lv, 1);
		assertEquals("成猫海洋鱼配方粮 5kg", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
		second.findViewById(R.id.Llay_group).performClick();
		click(a, R.id.tv_save);
		assertEquals(100, shadowOf(a).getResultCode());
		assertEquals("104", shadowOf(a).getResultIntent().getStringExtra("p_id"));
	}

	@Test
	public void livePetLinkIsTheWholeListOrOnePet() throws Exception {
		Activity list = Robolectric.buildActivity(AvderShouingActivity.class,
				new Intent(app, AvderShouingActivity.class).putExtra("p_id", "")).setup().get();
		click(list, R.id.Re_shouing_list);
		assertEquals(300, shadowOf(list).getResultCode());
		assertEquals("", shadowOf(list).getResultIntent().getStringExtra("p_id"));

		Activity one = Robolectric.buildActivity(AvderShouingActivity.class,
				new Intent(app, AvderShouingActivity.class).putExtra("p_id", "")).setup().get();
		click(one, R.id.Re_shouing_dan);
		IntentForResult pick = shadowOf(one).getNextStartedActivityForResult();
		assertEquals(AvderDanActivity.class.getName(), pick.intent.getComponent().getClassName());
		Activity pets = Robolectric.buildActivity(AvderDanActivity.class, pick.intent).setup().get();
		ListView lv = pets.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount()); // the shop's live pets on sale
		row(lv, 1).findViewById(R.id.Llay_group).performClick();
		click(pets, R.id.tv_save);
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
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals("javascript:islogin('1')", shadowOf(web).getLastLoadedUrl());
		Object bridge = shadowOf(web).getJavascriptInterface("AndroidWebView");
		Method openprod = bridge.getClass().getMethod("openprod", String.class, String.class);
		openprod.setAccessible(true);
		openprod.invoke(bridge, "101", "1");
		Intent goods = shadowOf(a).getNextStartedActivity();
		assertEquals(GoodsDetaileActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("101", goods.getStringExtra("goods_id"));
	}

	// ---- helpers ----

	private void login(String uid) {
		CacheUtils.putString(app, "user_id", uid);
		CacheUtils.putString(app, "r_token", "rt-" + uid + "-seed");
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A list row as the list would show it. */
	private static View row(ListView lv, int i) {
		View v = lv.getAdapter().getView(i, null, lv);
		v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		return v;
	}

	/** Clicks a row of the dialog's list by its text. */
	private static void chooseInDialog(String name) {
		AdapterView<?> lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_zskind_content);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View r = lv.getAdapter().getView(i, null, lv);
			if (StartTest.texts(r).contains(name)) {
				lv.performItemClick(r, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** Lets every request the screens have sent be answered and handled. */
	private static void settle() throws Exception {
		Field f = FinalHttp.class.getDeclaredField("EXECUTOR");
		f.setAccessible(true);
		ThreadPoolExecutor http = (ThreadPoolExecutor) f.get(null);
		long end = System.currentTimeMillis() + 5000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			Thread.sleep(15);
			ShadowLooper.idleMainLooper();
			quiet = http.getActiveCount() == 0 && http.getQueue().isEmpty() ? quiet + 1 : 0;
		}
	}

	/** "从相册选择" in the picture sheet, a file from the gallery, then the clip page answering the clipped
	 * file's path; waits for the upload and returns the stored picture. */
	private String pickAndClip(Activity a, int viewId) throws Exception {
		click(a, viewId);
		ShadowDialog.getLatestDialog().findViewById(R.id.content).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = file("photo.png");
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		IntentForResult clip = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(OsClipPictureActivity.class.getName(), clip.intent.getComponent().getClassName());
		assertEquals(photo.getPath(), clip.intent.getStringExtra("path"));
		assertEquals("0.42", clip.intent.getStringExtra("clipRatio"));
		int n = list("uploads").size();
		shadowOf(a).receiveResult(clip.intent, Activity.RESULT_OK, new Intent().putExtra("path", file("clipped.png").getPath()));
		TestServer.waitFor(() -> list("uploads").size() > n);
		Dialog loading = ShadowDialog.getLatestDialog();
		TestServer.waitFor(() -> !loading.isShowing());
		JsonObject u = list("uploads").get(n).getAsJsonObject();
		assertTrue(u.get("size").getAsInt() > 0);
		return u.get("path").getAsString();
	}

	private File file(String name) throws Exception {
		Bitmap b = Bitmap.createBitmap(420, 176, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(200, 120, 40));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, png);
		File f = new File(app.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(png.toByteArray());
		}
		return f;
	}

	private static JsonObject find(String list, String field, String value) {
		for (JsonElement e : list(list)) {
			if (e.getAsJsonObject().has(field) && value.equals(e.getAsJsonObject().get(field).getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A list of the server's store (made when it has none yet). */
	private static JsonArray list(String name) {
		if (!Server.data().has(name)) {
			Server.data().add(name, new JsonArray());
		}
		return Server.data().getAsJsonArray(name);
	}
}
