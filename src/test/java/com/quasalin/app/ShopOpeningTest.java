/*
 * Robolectric tests drive the shop-opening screens by building each activity, clicking and typing
 * into its views and, where a screen starts a sub-page for a result, answering it with a hand-made
 * result intent through the shadow activity. They then check toasts, result codes and extras, and
 * the records that the TestServer helpers find in their lists "shopapps", "aniapprove", "shops"
 * and "uploads". A few tests build the sub-page from the intent the parent actually started and
 * hand its real result back, so both ends of the round trip run. Pictures are fed in the way a
 * phone would return them: openAlbum answers the picture sheet, pickFromAlbum serves a PNG under a
 * fresh content URI, and pickAndCrop also answers the cropper with a Bitmap. Each test starts the
 * server and mounts the card; tearDown settles pending work and then removes the pictures the
 * screens saved.
 */
package com.quasalin.app;

import static com.quasalin.app.TestServer.chooseInDialog;
import static com.quasalin.app.TestServer.click;
import static com.quasalin.app.TestServer.find;
import static com.quasalin.app.TestServer.list;
import static com.quasalin.app.TestServer.logIn;
import static com.quasalin.app.TestServer.nextStarted;
import static com.quasalin.app.TestServer.opened;
import static com.quasalin.app.TestServer.pickCity;
import static com.quasalin.app.TestServer.pickPicture;
import static com.quasalin.app.TestServer.startedNow;
import static com.quasalin.app.TestServer.text;
import static com.quasalin.app.TestServer.type;
import static com.quasalin.app.TestServer.uploaded;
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
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quasalin.app.czServer.util.OsClipPictureActivity;
import com.quasalin.server.Server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Opening a shop and setting it up: the recruitment page, the franchise type, the personal and the
 * enterprise application with their sub-pages and pictures, the shop info step and the finish page;
 * the live-pet certification (type, form, certificates); the shop settings with their edit pages; the
 * publish sub-forms (description, attributes, specs); the shop decoration and its navigation grid.
 * Pictures come as the phone's gallery, camera cropper or clip page would hand them back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopOpeningTest {

	/**
	 * Application context, used as the Context of every test intent and for the shadow content
	 * resolver that serves picked photos in pickFromAlbum.
	 */
	private Context app;

	/**
	 * Runs before every test. The server comes first because several screens request data from
	 * their setup and show a progress bar until it answers.
	 */
	@Before
	public void setUp() throws Exception {
		// Started before any activity is built, so the screens created in the test have a server
		// to reach.
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone with its card in
	}

	/**
	 * Removes what the screens wrote to the fake card, so one test's pictures do not stay around
	 * for the next.
	 */
	@After
	public void tearDown() throws Exception {
		// Waited on first, so that work still pending from the test has finished before its files
		// are removed.
		TestServer.settle();
		// the screens save their picture under "/sdcard" + the card's path before sending it
		File saved = new File("/sdcard" + Environment.getExternalStorageDirectory().getPath());
		// Recursive, because the folder holds the saved pictures and File.delete does not remove a
		// directory that still has entries.
		delete(saved);
		// Climbs from the saved folder towards "/sdcard" and stops at the first parent outside it.
		// For a card path "/storage/x", the saved folder is "/sdcard/storage/x"; the loop tries
		// "/sdcard/storage", then "/sdcard", then reaches "/", which fails the prefix test.
		for (File up = saved.getParentFile(); up != null && up.getPath().startsWith("/sdcard"); up = up.getParentFile()) {
			up.delete(); // only when empty
		}
	}

	// ---- the application: type, personal info, enterprise info ----

	@Test
	public void recruitmentOpensTheFranchiseTypes() throws Exception {
		// setup() runs create, start and resume, so the views exist and their listeners are set
		// before the click.
		Activity a = Robolectric.buildActivity(RecruitmentActivity.class).setup().get();
		click(a, R.id.btn_recruit_apply);
		// The recruit button only needs to start the franchise type screen; no login or server
		// data is involved.
		nextStarted(a, StoreTypeActivity.class);
	}

	@Test
	public void franchiseTypeIsKeptAndLeadsToTheEnterpriseApplication() throws Exception {
		// The user id "3" here is the one the application record is later looked up by in
		// application("3").
		logIn("3");
		Activity a = Robolectric.buildActivity(StoreTypeActivity.class).setup().get();
		// The franchise options appear only after the screen's load, which ends with the progress
		// bar set to GONE.
		TestServer.waitFor(() -> a.findViewById(R.id.bar_store_wait).getVisibility() == View.GONE);
		click(a, R.id.lLay_check_two); // 授权加盟
		click(a, R.id.btn_store_next);
		Intent next = opened(a, OpendpQIActivity.class);
		// The second option is both passed on to the next screen and stored on the server as
		// rz_kdlx, both as "2".
		assertEquals("2", next.getStringExtra("store_type"));
		assertEquals("2", application("3").get("rz_kdlx").getAsString());
	}

	@Test
	public void personalApplicationUploadsTheIdPhotosAndGoesOnToTheShopInfo() throws Exception {
		logIn("3");
		Activity a = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
		TestServer.waitFor(() -> a.findViewById(R.id.bar_pinfo_wait).getVisibility() == View.GONE);
		// Filled in from the logged-in user's data during the load, not typed.
		assertEquals("13900000002", text(a, R.id.edt_pinfo_mobile));
		type(a, R.id.edt_pinfo_name, "王小明");
		type(a, R.id.edt_pinfo_id, "110105199001011234");
		type(a, R.id.edt_pinfo_wx, "wxm2017");
		type(a, R.id.edt_pinfo_zfb, "wxm@alipay.example");
		click(a, R.id.Rel_address);
		// The address page is not run; its answer is faked with result code 100 and an "address"
		// extra.
		IntentForResult addr = startedForResult(a);
		assertEquals(GerenAddressActivity.class.getName(), addr.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(addr.intent, 100, new Intent().putExtra("address", "北京市朝阳区宠物街9号"));
		// The label shows only "已设置", while the full address is what gets stored (see rz_adds
		// below).
		assertEquals("已设置", text(a, R.id.edt_pinfo_addr));
		// Upload count before the first pick, so uploaded(n) is the front photo and uploaded(n +
		// 1) the back, in pick order.
		int n = list("uploads").size();
		pickFromAlbum(a, R.id.img_pinfo_front);
		String front = uploaded(n);
		pickFromAlbum(a, R.id.img_pinfo_verso);
		String back = uploaded(n + 1);
		assertEquals(View.GONE, a.findViewById(R.id.tv_zheng).getVisibility());
		click(a, R.id.btn_pinfo_next);
		Intent next = opened(a, OpendpinfoActivity.class);
		// Type "1" marks the personal path; the enterprise path passes "2" to the same shop info
		// screen.
		assertEquals("1", next.getStringExtra("type"));
		JsonObject kept = application("3");
		assertEquals("王小明", kept.get("rz_xm").getAsString());
		assertEquals("110105199001011234", kept.get("rz_sfz").getAsString());
		assertEquals("13900000002", kept.get("rz_tel").getAsString());
		assertEquals("北京市朝阳区宠物街9号", kept.get("rz_adds").getAsString());
		assertEquals(front, kept.get("rz_sfzzm").getAsString());
		assertEquals(back, kept.get("rz_sfzfm").getAsString());
	}

	@Test
	public void personalApplicationRefusesAMalformedIdNumber() throws Exception {
		logIn("3");
		Activity a = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
		TestServer.waitFor(() -> a.findViewById(R.id.bar_pinfo_wait).getVisibility() == View.GONE);
		type(a, R.id.edt_pinfo_name, "王小明");
		// 14 digits instead of 18. The number is refused on the screen with a toast, no next
		// screen starts and no record reaches the server.
		type(a, R.id.edt_pinfo_id, "11010519900101");
		click(a, R.id.btn_pinfo_next);
		assertEquals("身份证号格式错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(application("3"));
	}

	@Test
	public void enterpriseApplicationTakesItsSubPagesAndGoesOnToTheShopInfo() throws Exception {
		logIn("3");
		Intent in = new Intent(app, OpendpQIActivity.class).putExtra("store_type", "2");
		Activity a = Robolectric.buildActivity(OpendpQIActivity.class, in).setup().get();
		// Each later toast asserts the first missing item, so the order of the checks on next
		// matters.
		TestServer.settle(); // the kept application (none yet) has been read
		// Pressed before any sub-page was answered; the enterprise name is checked first.
		click(a, R.id.btn_pinfo_next);
		assertEquals("请您完善企业名称", ShadowToast.getTextOfLatestToast());
		click(a, R.id.Rel_qymc);
		IntentForResult mc = startedForResult(a);
		assertEquals(QIYEmcActivity.class.getName(), mc.intent.getComponent().getClassName());
		// Code 400 is the one the name page sets itself (enterpriseNamePageHandsBackTheName), so
		// this fake answer matches the real page.
		shadowOf(a).receiveResult(mc.intent, 400, new Intent().putExtra("qymc", "北京萌宠科技有限公司"));
		assertEquals("北京萌宠科技有限公司", text(a, R.id.tv_qymc));
		click(a, R.id.Rel_YY_zhizhao);
		IntentForResult yyzz = startedForResult(a);
		assertEquals(QIYEyyzzActivity.class.getName(), yyzz.intent.getComponent().getClassName());
		// Code 200 and these extras match what the licence page hands back in
		// licencePageUploadsItsPhotoAndHandsBackTheLicence.
		shadowOf(a).receiveResult(yyzz.intent, 200, new Intent().putExtra("onePic", "apply/3_7.jpg")
				.putExtra("suozaidi", "北京市朝阳区").putExtra("zhucehao", "91110105MA01234567"));
		click(a, R.id.Rel_faren_info);
		IntentForResult frxx = startedForResult(a);
		assertEquals(QIYEfrxxActivity.class.getName(), frxx.intent.getComponent().getClassName());
		// Code 300 and these keys match what the legal person page hands back in
		// legalPersonPageUploadsBothIdPhotosAndHandsThemBack.
		shadowOf(a).receiveResult(frxx.intent, 300, new Intent().putExtra("fare_name", "李法人").putExtra("fare_tel", "13911112222")
				.putExtra("fare_email", "li@mengchong.example").putExtra("fare_zfb", "li@alipay.example")
				.putExtra("frontPic", "apply/3_8.jpg").putExtra("versoPic", "apply/3_9.jpg"));
		click(a, R.id.Rel_address);
		IntentForResult addr = startedForResult(a);
		shadowOf(a).receiveResult(addr.intent, 100, new Intent().putExtra("address", "北京市朝阳区宠物街9号"));
		// All three sub-page labels read "已设置" only after every answer has arrived.
		assertEquals("已设置", text(a, R.id.tv_yyzz));
		assertEquals("已设置", text(a, R.id.tv_faren));
		assertEquals("已设置", text(a, R.id.tv_address));
		click(a, R.id.btn_pinfo_next);
		Intent next = opened(a, OpendpinfoActivity.class);
		assertEquals("2", next.getStringExtra("type"));
		assertEquals("2", next.getStringExtra("store_type"));
		JsonObject kept = application("3");
		assertEquals("北京萌宠科技有限公司", kept.get("rz_qymc").getAsString());
		assertEquals("91110105MA01234567", kept.get("rz_yyzzhm").getAsString());
		assertEquals("apply/3_7.jpg", kept.get("rz_yyzz").getAsString());
		// The legal person's name is stored as rz_xm, the same field that the personal path fills
		// with the applicant's name.
		assertEquals("李法人", kept.get("rz_xm").getAsString());
		assertEquals("apply/3_8.jpg", kept.get("rz_sfzzm").getAsString());
		assertEquals("北京市朝阳区宠物街9号", kept.get("rz_adds").getAsString());
		// Checks that the request carrying this query went out over HTTPS.
		assertTrue(TestServer.sentOverHttps("m=Czsjrz&a=sjrz"));
	}

	/**
	 * The record is added to "shopapps" before the screen is built, so its on-create read finds
	 * it.
	 */
	@Test
	public void enterpriseApplicationShowsWhatWasKeptAndHandsItToTheSubPages() throws Exception {
		JsonObject kept = new JsonObject();
		kept.addProperty("userid", "3");
		kept.addProperty("rz_zt", "0");
		kept.addProperty("rz_qymc", "北京萌宠科技有限公司");
		kept.addProperty("rz_yyzzhm", "91110105MA01234567");
		kept.addProperty("rz_yyzzadds", "北京市朝阳区");
		kept.addProperty("rz_yyzz", "apply/3_7.jpg");
		list("shopapps").add(kept);
		logIn("3");
		Activity a = Robolectric.buildActivity(OpendpQIActivity.class, new Intent(app, OpendpQIActivity.class).putExtra("store_type", "1"))
				.setup().get();
		// Waits for the kept record to be read and shown.
		TestServer.waitFor(() -> text(a, R.id.tv_qymc).equals("北京萌宠科技有限公司"));
		assertEquals("已设置", text(a, R.id.tv_yyzz));
		// The seeded record has no legal person fields, so that label stays empty.
		assertEquals("", text(a, R.id.tv_faren));
		click(a, R.id.Rel_YY_zhizhao);
		Intent yyzz = startedForResult(a).intent;
		assertEquals("91110105MA01234567", yyzz.getStringExtra("zhucehao"));
		assertEquals("apply/3_7.jpg", yyzz.getStringExtra("onePic"));
		// The "ip" extra is the server's picture prefix, handed on so the sub-page can build
		// picture URLs from stored paths such as "apply/3_7.jpg".
		assertEquals(prefix(), yyzz.getStringExtra("ip"));
	}

	@Test
	public void enterpriseNamePageHandsBackTheName() {
		// Opened with an empty name, as OpendpQIActivity does before a name is set.
		Activity a = Robolectric.buildActivity(QIYEmcActivity.class, new Intent(app, QIYEmcActivity.class).putExtra("qymc", ""))
				.setup().get();
		click(a, R.id.tv_save);
		assertEquals("请您输入企业名称", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_qymc, "北京萌宠科技有限公司");
		click(a, R.id.tv_save);
		// 400 is the code OpendpQIActivity's answer for the name is expected to carry in the test
		// above.
		assertEquals(400, shadowOf(a).getResultCode());
		assertEquals("北京萌宠科技有限公司", shadowOf(a).getResultIntent().getStringExtra("qymc"));
	}

	@Test
	public void licencePageUploadsItsPhotoAndHandsBackTheLicence() throws Exception {
		logIn("3");
		// Every field empty plus the picture prefix, the way the enterprise page opens this page
		// for a fresh application.
		Intent in = new Intent(app, QIYEyyzzActivity.class).putExtra("suozaidi", "").putExtra("zhucehao", "")
				.putExtra("onePic", "").putExtra("ip", prefix());
		Activity a = Robolectric.buildActivity(QIYEyyzzActivity.class, in).setup().get();
		type(a, R.id.et_zhucehao, "91110105MA01234567");
		type(a, R.id.et_suozaidi, "北京市朝阳区");
		click(a, R.id.tv_save);
		// Both text fields are filled, so the missing licence photo is what blocks saving.
		assertEquals("请您上传营业执照", ShadowToast.getTextOfLatestToast());
		pickFromAlbum(a, R.id.img_yyzz);
		String pic = uploaded(0);
		click(a, R.id.tv_save);
		assertEquals(200, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals(pic, r.getStringExtra("onePic"));
		assertEquals("91110105MA01234567", r.getStringExtra("zhucehao"));
		assertEquals("北京市朝阳区", r.getStringExtra("suozaidi"));
	}

	@Test
	public void legalPersonPageUploadsBothIdPhotosAndHandsThemBack() throws Exception {
		logIn("3");
		// Opened empty with the picture prefix, built by legalPersonIntent.
		Activity a = Robolectric.buildActivity(QIYEfrxxActivity.class, legalPersonIntent()).setup().get();
		type(a, R.id.edt_fare_name, "李法人");
		type(a, R.id.edt_fare_tel, "13911112222");
		type(a, R.id.edt_fare_email, "li@mengchong.example");
		type(a, R.id.edt_fare_zfb, "li@alipay.example");
		pickFromAlbum(a, R.id.img_pinfo_front);
		String front = uploaded(0);
		pickFromAlbum(a, R.id.img_pinfo_verso);
		String back = uploaded(1);
		click(a, R.id.tv_save);
		assertEquals(300, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("李法人", r.getStringExtra("fare_name"));
		assertEquals("li@mengchong.example", r.getStringExtra("fare_email"));
		assertEquals(front, r.getStringExtra("frontPic"));
		assertEquals(back, r.getStringExtra("versoPic"));
	}

	@Test
	public void legalPersonPageRefusesABadEmailOrMissingPhotos() {
		Activity a = Robolectric.buildActivity(QIYEfrxxActivity.class, legalPersonIntent()).setup().get();
		type(a, R.id.edt_fare_name, "李法人");
		type(a, R.id.edt_fare_tel, "13911112222");
		// Has no "@", so saving is refused on the email check.
		type(a, R.id.edt_fare_email, "li.mengchong.example");
		type(a, R.id.edt_fare_zfb, "li@alipay.example");
		click(a, R.id.tv_save);
		assertEquals("邮箱地址格式错误", ShadowToast.getTextOfLatestToast());
		// With the email fixed, the next check is the ID photos; the email is checked before the
		// photos.
		type(a, R.id.edt_fare_email, "li@mengchong.example");
		click(a, R.id.tv_save);
		assertEquals("请您上传身份证信息页", ShadowToast.getTextOfLatestToast());
		// Neither refusal finished the page.
		assertFalse(a.isFinishing());
	}

	// ---- the shop info step and its sub-pages, the finish page ----

	@Test
	public void shopInfoUploadsTheLogoAndHandsTheApplicationIn() throws Exception {
		logIn("3");
		// Type "1", store type "1": the page as the personal path opens it.
		Activity a = Robolectric.buildActivity(OpendpinfoActivity.class, shopInfoIntent("1", "1")).setup().get();
		// The logo is the first thing checked on commit.
		click(a, R.id.btn_commit);
		assertEquals("请您上传店铺LOGO图片", ShadowToast.getTextOfLatestToast());
		// Goes through the app's clip page. The stored path begins with "apply/" plus the user id,
		// the same form as "apply/3_7.jpg" above.
		String logo = pickAndClip(a, R.id.Rel_logo, ClipPictureActivity.class);
		assertTrue(logo.startsWith("apply/3_"));
		type(a, R.id.et_name, "萌宠生活馆");
		giveIntroduction(a);
		click(a, R.id.btn_commit);
		// Committing opens the finish page, shows the success toast and closes this screen.
		opened(a, ApplyFinishActivity.class);
		assertEquals("您的开店申请提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		JsonObject kept = application("3");
		// The commit sets rz_zt to "3"; the record seeded in the enterprise test had "0".
		assertEquals("3", kept.get("rz_zt").getAsString());
		assertEquals(logo, kept.get("rz_dplogo").getAsString());
		assertEquals("萌宠生活馆", kept.get("rz_dpmc").getAsString());
		assertEquals("十年宠物用品经营经验", kept.get("rz_dpjj").getAsString());
		assertEquals("1", kept.get("rz_type").getAsString());
	}

	@Test
	public void brandShopMustGiveItsQualificationBeforeHandingIn() throws Exception {
		logIn("3");
		// Store type "2" is the franchise type picked in
		// franchiseTypeIsKeptAndLeadsToTheEnterpriseApplication.
		Activity a = Robolectric.buildActivity(OpendpinfoActivity.class, shopInfoIntent("2", "2")).setup().get();
		// For this store type the qualification is marked as required.
		assertEquals("资质信息(必填)", text(a, R.id.tv_zizhi1));
		pickAndClip(a, R.id.Rel_logo, ClipPictureActivity.class);
		type(a, R.id.et_name, "萌宠品牌店");
		giveIntroduction(a);
		click(a, R.id.btn_commit);
		assertEquals("请您完善资质信息", ShadowToast.getTextOfLatestToast());
		// Lets any request the refused commit might have started finish before asserting that no
		// finish page opened.
		TestServer.settle();
		assertNull(startedNow(a, ApplyFinishActivity.class));
		click(a, R.id.Rel_zizhi);
		IntentForResult zizhi = startedForResult(a);
		assertEquals(OpenDpinfoZizhiActivity.class.getName(), zizhi.intent.getComponent().getClassName());
		// The store type is passed on under a different key, "storeType".
		assertEquals("2", zizhi.intent.getStringExtra("storeType"));
		// Only the authorisation picture is given, which is enough here: the commit then goes
		// through.
		shadowOf(a).receiveResult(zizhi.intent, 200, new Intent().putExtra("pinming", "").putExtra("recPic", "")
				.putExtra("accredPic", "apply/3_5.jpg"));
		assertEquals("已设置", text(a, R.id.tv_zizhi));
		click(a, R.id.btn_commit);
		opened(a, ApplyFinishActivity.class);
		// The authorisation picture is stored as rz_ppsqs.
		assertEquals("apply/3_5.jpg", application("3").get("rz_ppsqs").getAsString());
		assertEquals("3", application("3").get("rz_zt").getAsString());
	}

	@Test
	public void introductionPageHandsBackTheText() {
		Activity a = Robolectric.buildActivity(OpenDpinfoJainActivity.class,
				new Intent(app, OpenDpinfoJainActivity.class).putExtra("jianjie", "")).setup().get();
		click(a, R.id.tv_save);
		assertEquals("请您输入店铺简介", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_xiangxi, "十年宠物用品经营经验");
		click(a, R.id.tv_save);
		// The same code 100 that giveIntroduction uses when it answers this page for the shop info
		// screen.
		assertEquals(100, shadowOf(a).getResultCode());
		assertEquals("十年宠物用品经营经验", shadowOf(a).getResultIntent().getStringExtra("jianjie"));
	}

	@Test
	public void otherInfoPageShowsAndHandsBackTheOnlineShops() {
		// Only tb_name is filled, to check that incoming values are shown in their fields.
		Intent in = new Intent(app, OpenDpinfoQTActivity.class).putExtra("tb_name", "萌宠天猫店").putExtra("tb_email", "")
				.putExtra("jd_name", "").putExtra("jd_email", "").putExtra("yaoqingma", "");
		Activity a = Robolectric.buildActivity(OpenDpinfoQTActivity.class, in).setup().get();
		assertEquals("萌宠天猫店", text(a, R.id.et_tb_name));
		type(a, R.id.et_jd_name, "萌宠京东店");
		type(a, R.id.et_yaoqingma, "CZ2017");
		click(a, R.id.tv_save);
		// Every field comes back, including the prefilled one that was not retyped.
		assertEquals(300, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("萌宠天猫店", r.getStringExtra("tb_name"));
		assertEquals("萌宠京东店", r.getStringExtra("jd_name"));
		assertEquals("CZ2017", r.getStringExtra("yaoqingma"));
	}

	@Test
	public void flagshipQualificationNeedsTheBrandAndItsTrademarkPhoto() throws Exception {
		logIn("3");
		// Store type "3" hides the authorisation section, so only the brand name and the trademark
		// photo are required.
		Intent in = new Intent(app, OpenDpinfoZizhiActivity.class).putExtra("type", "2").putExtra("storeType", "3")
				.putExtra("pinming", "").putExtra("recPic", "").putExtra("accredPic", "");
		Activity a = Robolectric.buildActivity(OpenDpinfoZizhiActivity.class, in).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.Llay_shouquan).getVisibility());
		click(a, R.id.tv_baocun);
		// The brand name is checked before the trademark photo.
		assertEquals("请您输入品牌名称", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_pinpai_name, "萌宠优选");
		click(a, R.id.tv_baocun);
		assertEquals("请您上传经营品牌商标注册证", ShadowToast.getTextOfLatestToast());
		pickFromAlbum(a, R.id.img_zizhi_shang);
		String trademark = uploaded(0);
		click(a, R.id.tv_baocun);
		assertEquals(200, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("萌宠优选", r.getStringExtra("pinming"));
		assertEquals(trademark, r.getStringExtra("recPic"));
		// The hidden authorisation picture comes back as an empty string, not as null.
		assertEquals("", r.getStringExtra("accredPic"));
	}

	@Test
	public void finishPageClosesTheApplicationScreens() {
		logIn("3");
		// The earlier application screens are built first, so the finish page can be seen closing
		// them.
		Activity recruit = Robolectric.buildActivity(RecruitmentActivity.class).setup().get();
		Activity type = Robolectric.buildActivity(StoreTypeActivity.class).setup().get();
		Activity a = Robolectric.buildActivity(ApplyFinishActivity.class).setup().get();
		click(a, R.id.relLay_alyfh_back);
		// Leaving the finish page closes the recruitment and franchise type screens as well, not
		// only itself.
		assertTrue(recruit.isFinishing());
		assertTrue(type.isFinishing());
		assertTrue(a.isFinishing());
	}

	// ---- live-pet certification ----

	@Test
	public void certificationTypeOpensTheFormOfThatType() throws Exception {
		// Opened as for a shop that has no certification yet.
		Activity a = Robolectric.buildActivity(MyStoreAuthSelectActivity.class, authSelectIntent()).setup().get();
		click(a, R.id.llay_msauth_fzyrz);
		click(a, R.id.btn_msauth_commite);
		Intent next = nextStarted(a, MyStoreActhInfoActivity.class);
		// The chosen type travels as "authselect"; flag and is_xiu pass through unchanged from the
		// incoming intent.
		assertEquals("fzy", next.getStringExtra("authselect"));
		assertEquals("1", next.getStringExtra("flag"));
		assertEquals("1", next.getStringExtra("is_xiu"));
	}

	@Test
	public void certificationFormIsSentOnlyOnceTheAgreementHasBeenRead() throws Exception {
		logIn("2");
		Activity select = Robolectric.buildActivity(MyStoreAuthSelectActivity.class, authSelectIntent()).setup().get();
		click(select, R.id.llay_msauth_fzyrz);
		click(select, R.id.btn_msauth_commite);
		// Built from the intent the select screen really started, so both screens stay live and
		// the select screen's closing can be checked later.
		Activity a = Robolectric.buildActivity(MyStoreActhInfoActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
		// For this type the certificate pictures section is hidden, so the form can be sent
		// without certificates.
		assertEquals(View.GONE, a.findViewById(R.id.llay_authinfo_pictures).getVisibility());
		click(a, R.id.tv_authinfo_select_addr);
		// The area picker is a dialog holding an ExpandableListView; pickCity opens the province
		// and taps the city.
		ExpandableListView areas = ShadowDialog.getLatestDialog().findViewById(R.id.lv_ssq_content);
		pickCity(areas, "江苏省", "南京市");
		// Province and city are shown joined by one space.
		assertEquals("江苏省 南京市", text(a, R.id.tv_authinfo_select_addr));
		type(a, R.id.et_authinfo_address, "玄武区宠物路1号");
		type(a, R.id.et_authinfo_yhzh, "6222021234567890128");
		type(a, R.id.et_authinfo_khm, "萌宠小铺");
		type(a, R.id.et_authinfo_khh, "招商银行");
		click(a, R.id.btn_authinfo_commite);
		// Commit first shows an agreement dialog; nothing is sent yet.
		Dialog agreement = ShadowDialog.getLatestDialog();
		TextView agree = agreement.findViewById(R.id.btn_tong);
		agree.performClick(); // still counting down
		TestServer.settle();
		// The early tap sent nothing, even after pending work had settled.
		assertNull(approval("2"));
		// Ten seconds of main looper time end the countdown, and the button then reads "同意".
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("同意", agree.getText().toString());
		agree.performClick();
		TestServer.waitFor(a::isFinishing);
		// Sending closes both the form and the select screen that opened it.
		assertTrue(select.isFinishing());
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		JsonObject sent = approval("2");
		assertEquals("3", sent.get("approve_status").getAsString());
		assertEquals("2", sent.get("approve_type").getAsString());
		// The stored address is the area text, a space and the street: "江苏省 南京市" plus "玄武区宠物路1号".
		assertEquals("江苏省 南京市 玄武区宠物路1号", sent.get("approve_address").getAsString());
		assertEquals("6222021234567890128", sent.get("approve_bank_account").getAsString());
		assertTrue(TestServer.sentOverHttps("m=Czanimal&a=approve"));
	}

	@Test
	public void certificationFormRefusesAWrongBankAccountAndMissingCertificates() {
		logIn("2");
		// The "zy" type shows the pictures section, and commit refuses while no certificate is
		// given.
		Intent in = new Intent(app, MyStoreActhInfoActivity.class).putExtra("authselect", "zy").putExtra("flag", "1").putExtra("is_xiu", "1");
		Activity a = Robolectric.buildActivity(MyStoreActhInfoActivity.class, in).setup().get();
		click(a, R.id.btn_authinfo_commite);
		assertEquals("请您上传认证证书", ShadowToast.getTextOfLatestToast());
		Intent fzy = new Intent(app, MyStoreActhInfoActivity.class).putExtra("authselect", "fzy").putExtra("flag", "1").putExtra("is_xiu", "1");
		Activity b = Robolectric.buildActivity(MyStoreActhInfoActivity.class, fzy).setup().get();
		((TextView) b.findViewById(R.id.tv_authinfo_select_addr)).setText("江苏省 南京市");
		type(b, R.id.et_authinfo_address, "玄武区宠物路1号");
		// Differs from the account accepted in the test above only in its last digit, and is
		// refused.
		type(b, R.id.et_authinfo_yhzh, "6222021234567890123");
		click(b, R.id.btn_authinfo_commite);
		assertEquals("银行账户错误，请您重新输入", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void certificatePageUploadsTheCertificateAndHandsItBack() throws Exception {
		logIn("1");
		Activity a = Robolectric.buildActivity(MyStoreAuthPicsActivity.class, certificatesIntent()).setup().get();
		// The organisation list opens as a dialog; chooseInDialog taps the entry with that text.
		click(a, R.id.tv_authpics_clfy);
		chooseInDialog("CKU认证犬舍证书");
		assertEquals("CKU认证犬舍证书", text(a, R.id.tv_authpics_clfy));
		click(a, R.id.tv_authpics_htzl);
		IntentForResult kind = startedForResult(a);
		assertEquals(MSKindActivity.class.getName(), kind.intent.getComponent().getClassName());
		// The kind page is told which certificate slot it serves through the INDEX extra; "1" is
		// the first slot.
		assertEquals("1", kind.intent.getStringExtra(MyStoreAuthPicsActivity.INDEX));
		// The kind page's answer: code 1000, the kind's name in "gps" and its id in "ids".
		shadowOf(a).receiveResult(kind.intent, 1000, new Intent().putExtra("gps", "金毛").putExtra("ids", "101"));
		assertEquals("金毛", text(a, R.id.tv_authpics_htzl));
		type(a, R.id.et_authpics_number, "CKU-K-20001");
		click(a, R.id.btn_authpics_commite);
		// Number and kind are given, so the missing picture is what is refused; it is checked
		// last.
		assertEquals("请您上传证书一认证证书", ShadowToast.getTextOfLatestToast());
		pickFromAlbum(a, R.id.img_authpics_pic);
		String pic = uploaded(0);
		// Certificate pictures are stored under "approve/" plus the user id.
		assertTrue(pic.startsWith("approve/1_"));
		click(a, R.id.btn_authpics_commite);
		assertEquals(2000, shadowOf(a).getResultCode());
		Intent r = shadowOf(a).getResultIntent();
		// The first slot's values come back under keys ending in "1": picture, a code for the
		// chosen organisation and its name, the number, and the kind's id and name.
		assertEquals(pic, r.getStringExtra("p1"));
		assertEquals("1", r.getStringExtra("l1"));
		assertEquals("CKU认证犬舍证书", r.getStringExtra("ln1"));
		assertEquals("CKU-K-20001", r.getStringExtra("n1"));
		assertEquals("101", r.getStringExtra("z1"));
		assertEquals("金毛", r.getStringExtra("zn1"));
		assertEquals(prefix(), r.getStringExtra("ip"));
	}

	@Test
	public void aSecondCertificateMustBeCompleteAndCbkcStandsAlone() throws Exception {
		logIn("1");
		// The first slot arrives already complete, as the page is reopened after a first save.
		Intent in = certificatesIntent().putExtra("p1", "approve/1_1.jpg").putExtra("n1", "CKU-K-10086").putExtra("l1", "1")
				.putExtra("ln1", "CKU认证犬舍证书").putExtra("z1", "101").putExtra("zn1", "金毛").putExtra("ip", prefix());
		Activity a = Robolectric.buildActivity(MyStoreAuthPicsActivity.class, in).setup().get();
		// Only the second slot's number is typed, so the second entry is incomplete and refused.
		type(a, R.id.et_authpics_number2, "CFA-C-1");
		click(a, R.id.btn_authpics_commite);
		assertEquals("请您完善第二次认证信息", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		click(a, R.id.tv_authpics_clfy);
		// This choice cannot be combined with a second certificate: a toast explains it and the
		// second slot is hidden.
		chooseInDialog("CBKC认证");
		assertEquals("CBKC机构规定，CBKC机构不可与其他机构同时认证", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.llay_authpics_pictures2).getVisibility());
		click(a, R.id.btn_authpics_commite);
		assertEquals(2000, shadowOf(a).getResultCode());
		assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("l1"));
		// Choosing CBKC gives a code of "2" (against "1" for CKU) and clears the number typed into
		// the second slot, so the second entry comes back empty.
		assertEquals("", shadowOf(a).getResultIntent().getStringExtra("n2"));
	}

	// ---- shop settings and their edit pages ----

	@Test
	public void shopSettingsShowTheShopAndUploadItsHeadAndCoverPictures() throws Exception {
		logIn("1");
		// Loaded screen of user "1"; the texts below come from that shop's server data.
		Activity a = settings();
		assertEquals("专营猫狗主粮、零食与驱虫保健用品", text(a, R.id.tv_storeset_introduce));
		assertEquals("北京市 北京市", text(a, R.id.tv_storeset_sendout));
		assertEquals("13800000000", text(a, R.id.tv_storeset_zfbzh));
		// The cropped head picture is uploaded and stored on the shop as dp_pic at once, with no
		// separate save.
		pickAndCrop(a, R.id.lLay_storeset_head);
		String head = uploaded(0);
		assertEquals(head, shop("1").get("dp_pic").getAsString());
		assertTrue(head.startsWith("shop/1_"));
		// The cover goes through the same pick and crop, and is stored under "shop/fm/" instead of
		// "shop/".
		pickAndCrop(a, R.id.lLay_storeset_fengmian);
		String cover = uploaded(1);
		assertEquals(cover, shop("1").get("dp_fmpic").getAsString());
		assertTrue(cover.startsWith("shop/fm/1_"));
	}

	@Test
	public void shopNameIsSavedAndShownInTheSettings() throws Exception {
		logIn("1");
		Activity set = settings();
		click(set, R.id.lLay_storeset_dpmc);
		IntentForResult edit = startedForResult(set);
		// The edit page is built from the intent the settings screen started, so it gets the
		// current name the way the app hands it over.
		Activity a = Robolectric.buildActivity(MyStoreUpDateDpActivity.class, edit.intent).setup().get();
		assertEquals("达人宠物生活馆", text(a, R.id.et_msupdp_content));
		// A lone space counts as no name.
		type(a, R.id.et_msupdp_content, " ");
		click(a, R.id.tv_msupdp_save);
		assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_msupdp_content, "达人宠物旗舰店");
		click(a, R.id.tv_msupdp_save);
		// Saving waits for the server before the page finishes.
		TestServer.waitFor(a::isFinishing);
		assertEquals("达人宠物旗舰店", shop("1").get("dp_name").getAsString());
		assertEquals(100, shadowOf(a).getResultCode());
		// The edit page's real result is fed back to the settings screen to check that its label
		// follows.
		shadowOf(set).receiveResult(edit.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals("达人宠物旗舰店", text(set, R.id.tv_storeset_name));
	}

	@Test
	public void returnAddressIsSavedAndShownInTheSettings() throws Exception {
		logIn("1");
		Activity set = settings();
		click(set, R.id.lLay_storeset_shdz);
		IntentForResult edit = startedForResult(set);
		Activity a = Robolectric.buildActivity(MyStoreAddsActivity.class, edit.intent).setup().get();
		// The title shows that the settings screen opened the shared address page for the return
		// address.
		assertEquals("退货地址", text(a, R.id.tv_msadds_title));
		assertEquals("当前地址：北京市 北京市", text(a, R.id.tv_msadds_now));
		// Picking a city saves straight away and finishes the page; there is no save button.
		pickCity(a.findViewById(R.id.elv_msadds_content), "浙江省", "杭州市");
		TestServer.waitFor(a::isFinishing);
		JsonObject sh = shop("1");
		assertEquals("浙江省 杭州市", sh.get("thdz").getAsString());
		assertEquals("330100", sh.get("thdz_cityid").getAsString());
		// Only the return address changed; the dispatch address stays as it was.
		assertEquals("北京市 北京市", sh.get("fhdz").getAsString());
		assertEquals(400, shadowOf(a).getResultCode());
		shadowOf(set).receiveResult(edit.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertEquals("浙江省 杭州市", text(set, R.id.tv_storeset_receive));
	}

	// ---- publish sub-forms ----

	@Test
	public void goodsDescriptionIsHandedBack() {
		// Opened with no extras, so the description starts empty.
		Activity a = Robolectric.buildActivity(MyStoreBbmsActivity.class, new Intent(app, MyStoreBbmsActivity.class)).setup().get();
		click(a, R.id.tv_msbbms_save);
		assertEquals("请输入宝贝详情", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_msbbms_content, "进口原料，幼犬适用");
		click(a, R.id.tv_msbbms_save);
		assertEquals(500, shadowOf(a).getResultCode());
		assertEquals("进口原料，幼犬适用", shadowOf(a).getResultIntent().getStringExtra("bbms"));
	}

	@Test
	public void goodsAttributesOfTheCategoryAreFilledAndHandedBack() throws Exception {
		// The attribute rows are built from the server's data for category "101".
		Intent in = new Intent(app, MyStoreCpsxActivity.class).putExtra("catid", "101");
		Activity a = Robolectric.buildActivity(MyStoreCpsxActivity.class, in).setup().get();
		LinearLayout rows = a.findViewById(R.id.lLay_mscpsx_content);
		// Rows are added after the category data arrives, so the test waits for all six children.
		TestServer.waitFor(() -> rows.getChildCount() == 6);
		assertEquals("品牌 *", ((TextView) rows.getChildAt(0)).getText().toString());
		// "品牌" is marked required with " *", and saving is refused while it is empty.
		click(a, R.id.tv_mscpsx_sure);
		assertEquals("请填写品牌", ShadowToast.getTextOfLatestToast());
		((TextView) rows.getChildAt(1)).setText("皇家");
		((TextView) rows.getChildAt(3)).setText("幼犬");
		click(a, R.id.tv_mscpsx_sure);
		assertEquals(300, shadowOf(a).getResultCode());
		// Each filled value comes out as its name, "@1:" and the value, joined by commas in row
		// order. Only the two filled values appear.
		assertEquals("品牌@1:皇家,适用阶段@1:幼犬", shadowOf(a).getResultIntent().getStringExtra("nature"));
	}

	@Test
	public void goodsSpecsCombineTheCheckedValuesWithTheirPrices() throws Exception {
		Intent in = new Intent(app, MyStoreSpecActivity.class).putExtra("catid", "101").putExtra("is_yuyue", "0");
		Activity a = Robolectric.buildActivity(MyStoreSpecActivity.class, in).setup().get();
		LinearLayout groups = a.findViewById(R.id.lLay_msspec_group);
		// The spec groups load from the server for category "101".
		TestServer.waitFor(() -> groups.getChildCount() == 7);
		// One flavour and two sizes give 1 × 2 = 2 combinations, hence two price rows.
		TestServer.check(groups, "鸡肉味");
		TestServer.check(groups, "2.5kg");
		TestServer.check(groups, "5kg");
		LinearLayout prices = a.findViewById(R.id.lLay_msspec_price);
		assertEquals(2, prices.getChildCount());
		// Each price row is named "flavour-size", in the order the values were checked.
		assertEquals("鸡肉味-2.5kg", ((TextView) ((ViewGroup) prices.getChildAt(0)).getChildAt(0)).getText().toString());
		// Sets a price row's price and its second number. 0.01 is below the 0.05 minimum, so the
		// first save is refused.
		TestServer.price(prices, 0, "0.01", "20");
		TestServer.price(prices, 1, "159", "10");
		click(a, R.id.tv_msspec_sure);
		assertEquals("输入价格不小于0.05元", ShadowToast.getTextOfLatestToast());
		TestServer.price(prices, 0, "89", "20");
		click(a, R.id.tv_msspec_sure);
		assertEquals(100, shadowOf(a).getResultCode());
		// Each group is listed as "name:values" with several values joined by "-"; the rows come
		// out as "name:price#number", comma-joined.
		assertEquals("口味:鸡肉味,规格:2.5kg-5kg", shadowOf(a).getResultIntent().getStringExtra("p_spgg"));
		assertEquals("鸡肉味-2.5kg:89#20,鸡肉味-5kg:159#10", shadowOf(a).getResultIntent().getStringExtra("p_spggjg"));
	}

	// ---- decoration and navigation ----

	@Test
	public void decorationUploadsTheCoverAndOpensAdsAndNavigation() throws Exception {
		logIn("1");
		Activity a = Robolectric.buildActivity(ShopdecorationActivity.class,
				new Intent(app, ShopdecorationActivity.class).putExtra("rztype", "6")).setup().get();
		// Goes through the OsClipPictureActivity clip page; the cover is stored on the shop as
		// soon as it is uploaded.
		String cover = pickAndClip(a, R.id.lLay_storeset_fengmian, OsClipPictureActivity.class);
		assertEquals(cover, shop("1").get("dp_fmpic").getAsString());
		assertTrue(cover.startsWith("shop/fm/1_"));
		assertTrue(TestServer.sentOverHttps("m=CzaniShop&a=editFmPic"));
		click(a, R.id.Re_guang);
		// The ads manager only has to be started; no extras are checked.
		assertTrue(startedNow(a, GuanggaoManagerActivity.class) != null);
		click(a, R.id.Re_daohang);
		Intent nav = startedNow(a, ShopnavigationActivity.class);
		// The navigation page gets the same rztype this screen was opened with.
		assertEquals("6", nav.getStringExtra("rztype"));
	}

	@Test
	public void navigationModulesAreReorderedByDraggingAndSaved() throws Exception {
		logIn("1");
		Activity a = Robolectric.buildActivity(ShopnavigationActivity.class,
				new Intent(app, ShopnavigationActivity.class).putExtra("rztype", "6")).setup().get();
		GridView picked = a.findViewById(R.id.userGridView);
		// frame() always returns true and only advances the looper, so the condition rests on the
		// child count; the grid's cells appear only once layout runs.
		TestServer.waitFor(() -> frame() && picked.getChildCount() == 4);
		assertEquals(List.of("店铺首页", "全部宝贝", "新品上架", "宝贝分类"), names(picked));
		assertEquals(List.of("店铺活动", "在售宠物", "宠物服务"), names(a.findViewById(R.id.otherGridView)));
		// Cell 3, "宝贝分类", is dropped on cell 1, and the cells from 1 onwards shift one place
		// right.
		drag(picked, 3, 1);
		assertEquals(List.of("店铺首页", "宝贝分类", "全部宝贝", "新品上架"), names(picked));
		click(a, R.id.tv_bianji);
		TestServer.waitFor(a::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// Compared as JSON text, so both the order and the string quoting of the saved list
		// matter.
		assertEquals("[\"3\",\"1\",\"2\"]", shop("1").get("dp_nav").toString());
	}

	@Test
	public void navigationKeepsBackModulesOfMissingCertificationsAndLeadsToCertify() throws Exception {
		logIn("2");
		Activity a = Robolectric.buildActivity(ShopnavigationActivity.class,
				new Intent(app, ShopnavigationActivity.class).putExtra("rztype", "0")).setup().get();
		// This grid holds the modules that stay locked until a missing certification is obtained.
		GridView kept = a.findViewById(R.id.weiGridView);
		TestServer.waitFor(() -> frame() && kept.getChildCount() == 1);
		assertEquals(List.of("在售宠物"), names(kept)); // the shop has its service certification, not the live-pet one
		click(a, R.id.tv_go);
		Intent next = nextStarted(a, MSAuthVerifyActivity.class);
		// The certify screen gets the same "0" this page was opened with.
		assertEquals("0", next.getStringExtra("authselect"));
	}

	// ---- helpers ----

	private static String prefix() {
		// The picture prefix from the server's data; the screens pass it on as the "ip" extra.
		return Server.data().get("imgprefix").getAsString();
	}

	private Intent legalPersonIntent() {
		// Every field empty, the way the enterprise page opens the legal person page before
		// anything is set.
		return new Intent(app, QIYEfrxxActivity.class).putExtra("fare_name", "").putExtra("fare_tel", "").putExtra("fare_email", "")
				.putExtra("fare_zfb", "").putExtra("frontPic", "").putExtra("versoPic", "").putExtra("ip", prefix());
	}

	/** As PerfectInfoActivity (type 1) and OpendpQIActivity (type 2, with the franchise type) open it. */
	private Intent shopInfoIntent(String type, String storeType) {
		return new Intent(app, OpendpinfoActivity.class).putExtra("type", type).putExtra("store_type", storeType);
	}

	/** As MSGoodsManagerTypeActivity opens it for a shop that is not certified yet. */
	private Intent authSelectIntent() {
		// rztype "0" and flag "1", which MyStoreAuthSelectActivity passes on to the form it opens.
		return new Intent(app, MyStoreAuthSelectActivity.class).putExtra("flag", "1").putExtra("rztype", "0").putExtra("is_xiu", "1");
	}

	/** As MyStoreActhInfoActivity opens it the first time: nothing chosen yet. */
	private Intent certificatesIntent() {
		return new Intent(app, MyStoreAuthPicsActivity.class).putExtra("is_xiu", "1");
	}

	/** The intro page as OpendpinfoActivity opens it, answered with a text. */
	private static void giveIntroduction(Activity a) {
		click(a, R.id.Rel_jianjie);
		IntentForResult intro = startedForResult(a);
		assertEquals(OpenDpinfoJainActivity.class.getName(), intro.intent.getComponent().getClassName());
		// Code 100 is the one the introduction page sets itself in
		// introductionPageHandsBackTheText.
		shadowOf(a).receiveResult(intro.intent, 100, new Intent().putExtra("jianjie", "十年宠物用品经营经验"));
		assertEquals("已设置", text(a, R.id.tv_jianjie));
	}

	/** The shop settings of the logged-in user, loaded. */
	private Activity settings() throws Exception {
		Activity a = Robolectric.buildActivity(MyStoreSetActivity.class).setup().get();
		// Waits for the shop's data to load; the name check confirms that it filled the screen.
		TestServer.waitFor(() -> a.findViewById(R.id.pb_storeset_wait).getVisibility() == View.GONE);
		assertEquals("达人宠物生活馆", text(a, R.id.tv_storeset_name));
		return a;
	}

	/** Lets a frame pass, so that views laid out anew show their rows. */
	private static boolean frame() {
		// Twenty milliseconds of main looper time; it returns true so it can sit inside a waitFor
		// condition joined with &&.
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		return true;
	}

	private static IntentForResult startedForResult(Activity a) {
		// Fails the test with a plain assertion when nothing was started for a result, rather than
		// a NullPointerException on .intent later.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertTrue(r != null);
		return r;
	}

	/** Picks "从相册选择" in the picture sheet the view opens. */
	private static Intent openAlbum(Activity a, int viewId) {
		click(a, viewId);
		// The latest dialog is the picture sheet, and R.id.content in it is the album entry.
		ShadowDialog.getLatestDialog().findViewById(R.id.content).performClick();
		Intent pick = startedForResult(a).intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		return pick;
	}

	/** Hands the screen what the gallery answers: a content URI of a photo its provider serves. */
	private Uri pickFromAlbum(Activity a, int viewId) {
		Intent pick = openAlbum(a, viewId);
		// nanoTime makes each URI distinct, so two picks in one test (front and back) each get
		// their own registered stream.
		Uri photo = Uri.parse("content://media/external/images/media/" + System.nanoTime());
		byte[] png = png();
		// The supplier opens a new stream on each read, so the screen can open the URI more than
		// once and still read the whole PNG.
		shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png));
		// RESULT_OK with the URI as data, as a gallery answers ACTION_PICK.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		return photo;
	}

	/** Gallery then the system cropper (return-data): the cropped picture comes back as the "data" Bitmap. */
	private void pickAndCrop(Activity a, int viewId) {
		Uri photo = pickFromAlbum(a, viewId);
		IntentForResult crop = startedForResult(a);
		// After the pick the screen starts the cropper on that same URI.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(photo, crop.intent.getData());
		Bitmap cropped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.rgb(40, 120, 200));
		// The cropper's answer carries the cropped picture as a Bitmap in the "data" extra.
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	/** Gallery (a file URI) then the app's clip page, which answers the clipped file's path; waits for the
	 * upload and returns the stored picture. */
	private static String pickAndClip(Activity a, int viewId, Class<?> clipPage) throws Exception {
		// Upload count before the pick, so uploaded(n) is the first upload this pick causes.
		int n = list("uploads").size();
		pickPicture(a, a.findViewById(viewId), clipPage);
		return uploaded(n);
	}

	/** A 300x200 photo as PNG. */
	private static byte[] png() {
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(200, 120, 40));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 does not change the output.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static List<String> names(GridView grid) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Reads each cell's label from tv_zi. Only child views that have been laid out are
			// counted, which is why the callers wait with frame().
			out.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_zi)).getText().toString());
		}
		return out;
	}

	/** A long press on one cell, the finger moved onto another cell and lifted. */
	private static void drag(GridView grid, int from, int to) {
		View cell = grid.getChildAt(from);
		View target = grid.getChildAt(to);
		long t = SystemClock.uptimeMillis();
		// The centre of the cell: left plus half the width, top plus half the height.
		float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The long click is handed to the grid's listener directly, instead of waiting for a press
		// to time out.
		grid.getOnItemLongClickListener().onItemLongClick(grid, cell, from, from);
		float tx = target.getLeft() + target.getWidth() / 2f, ty = target.getTop() + target.getHeight() / 2f;
		// The move lands on the target's centre 600 ms after the down, and the lift follows 100 ms
		// later at the same place.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, tx, ty, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, tx, ty, 0));
		// Runs the work posted by the drop, so the new order is in place before the grid is read.
		ShadowLooper.idleMainLooper();
	}

	/** The user's shop-opening application on the server, or null. */
	private static JsonObject application(String uid) {
		// Applications are matched on "userid".
		return find("shopapps", "userid", uid);
	}

	private static JsonObject approval(String uid) {
		// Certifications are matched on "approve_shopid"; the tests pass the user id here.
		return find("aniapprove", "approve_shopid", uid);
	}

	private static JsonObject shop(String uid) {
		// Shops are matched on "user_id", a different key from the one used for applications.
		return find("shops", "user_id", uid);
	}

	private static void delete(File f) {
		// null for a plain file or a missing path; then only the final delete runs.
		File[] kids = f.listFiles();
		if (kids != null) {
			for (File k : kids) {
				delete(k);
			}
		}
		// Comes after the children have been removed, since a directory that still has entries is
		// not deleted.
		f.delete();
	}
}
