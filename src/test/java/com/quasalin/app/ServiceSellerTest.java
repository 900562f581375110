/*
 * Robolectric tests that drive the shop owner's service screens against the TestServer
 * replacement, then check both what the screens show and the records the server ends up holding.
 * Each test logs in as a shop's user and launches a screen. It then clicks views, picks rows and
 * works dialogs the way a user would. Where a screen opens a child screen for a result, the test
 * either feeds back a made-up result with receiveResult or runs the child screen through answer.
 * Asynchronous loads are waited on with TestServer.waitFor or settle before asserting. The helpers
 * at the end find showing dialogs, sit out the agreement countdown, drag wheel pickers and press
 * keypad digits.
 */
package com.quasalin.app;

import static com.quasalin.app.TestServer.clickItem;
import static com.quasalin.app.TestServer.field;
import static com.quasalin.app.TestServer.find;
import static com.quasalin.app.TestServer.launch;
import static com.quasalin.app.TestServer.logIn;
import static com.quasalin.app.TestServer.nextStarted;
import static com.quasalin.app.TestServer.pickPicture;
import static com.quasalin.app.TestServer.row;
import static com.quasalin.app.TestServer.rowTexts;
import static com.quasalin.app.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quasalin.app.bean.OsPicBean;
import com.quasalin.app.czServer.AppointmentDialog;
import com.quasalin.app.czServer.BusinessHoursActivity;
import com.quasalin.app.czServer.ChooseCityActivity;
import com.quasalin.app.czServer.DayDialog;
import com.quasalin.app.czServer.Dian_Order_detail;
import com.quasalin.app.czServer.Dian_ServerOrderList;
import com.quasalin.app.czServer.DoorPicActivity;
import com.quasalin.app.czServer.OsCategory;
import com.quasalin.app.czServer.OsManagerActivity;
import com.quasalin.app.czServer.OsYzActivity;
import com.quasalin.app.czServer.PublishingserviceActivity;
import com.quasalin.app.czServer.ServPicActivity;
import com.quasalin.app.czServer.Server_detail;
import com.quasalin.app.czServer.SerververifyActivity;
import com.quasalin.app.czServer.ServiceMS;
import com.quasalin.app.czServer.Service_Auth;
import com.quasalin.app.czServer.ServiceeditorActivity;
import com.quasalin.app.czServer.StopCarDialog;
import com.quasalin.app.czServer.StoreaddressActivity;
import com.quasalin.app.czServer.TimeDialog;
import com.quasalin.app.czServer.UsetimeDialog;
import com.quasalin.app.czServer.dialog.OsManDialog;
import com.quasalin.app.czServer.util.OsClipPictureActivity;
import com.quasalin.app.utils.ChangeBirthDialog;
import com.quasalin.app.utils.TongzhiDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Service booking, the shop's side: the service certification with its photo, hours, address and
 * parking pickers, publishing and managing services, checking a buyer's consumption code and the
 * shop's service orders, on the server replacement. User 1 owns shop 1 (certified), user 2 shop 2
 * (certified, the buyer's orders), user 3 shop 3 (not certified).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceSellerTest {

	/**
	 * Starts the server replacement before every test, so the tests below can rely on its starting
	 * shops, services and orders.
	 */
	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	/**
	 * Calls TestServer.settle after every test, the same call the manager tests use to let
	 * requests a screen has already started finish before checking.
	 */
	@After
	public void tearDown() throws Exception {
		TestServer.settle();
	}

	// ---- certification ----

	@Test
	public void certificationHandsInTheShopForReview() throws Exception {
		// User 3's shop is not certified, so the form opened next starts empty rather than loading
		// an earlier submission.
		logIn("3");
		Service_Auth auth = launch(Service_Auth.class, new Intent());
		auth.findViewById(R.id.ll_shoppic).performClick();
		// Result code 8 with the "list" extra is how the shop-photo picker's answer reaches the
		// form; the form counts the pictures it receives, giving the one-picture label checked
		// next.
		shadowOf(auth).receiveResult(nextStarted(auth, DoorPicActivity.class), 8,
				new Intent().putParcelableArrayListExtra("list", pics("serve/apt/3_1.jpg", "门店外观")));
		assertEquals("已上传1张图片", text(auth, R.id.tv_tu1));
		auth.findViewById(R.id.ll_serverpic).performClick();
		// Code 9 and extra "list2" are exactly what ServPicActivity returns, as
		// servicePhotosUploadWithCaptionsAndGoBack asserts, so this stands in for a real licence
		// upload.
		shadowOf(auth).receiveResult(nextStarted(auth, ServPicActivity.class), 9,
				new Intent().putParcelableArrayListExtra("list2", pics("serve/apt/3_2.jpg", "营业执照")));
		auth.findViewById(R.id.ll_bus).performClick();
		// Result code 1 is the not-all-day answer that carries start and stop ranges; the form
		// joins them into the morning and afternoon label below.
		shadowOf(auth).receiveResult(nextStarted(auth, BusinessHoursActivity.class), 1, new Intent().putExtra("week", "星期一,星期二")
				.putExtra("start", "09:00-12:00").putExtra("stop", "13:30-21:00"));
		assertEquals("上午 09:00-12:00  下午 13:30-21:00", text(auth, R.id.tv_time));
		// the place: searched by keyword in the city (the map service's places); a keyword no place holds first
		auth.findViewById(R.id.store_address).performClick();
		// The answers nest: the city screen opens the place search, whose result reaches the city
		// screen before the city screen itself must be finishing and hand its own result to the
		// form.
		answer(auth, StoreaddressActivity.class, city -> {
			((EditText) city.findViewById(R.id.et_city)).setText("成都");
			city.findViewById(R.id.rl_search).performClick();
			answer(city, ChooseCityActivity.class, search -> {
				AdapterView<?> places = search.findViewById(R.id.lv_address);
				((EditText) search.findViewById(R.id.et_serach_text)).setText("猫咖");
				// The first keyword matches no place, so the search shows a toast and leaves the
				// list empty instead of keeping stale rows.
				TestServer.waitForToast("对不起，没有搜索到相关数据！");
				assertEquals(0, places.getAdapter().getCount());
				((EditText) search.findViewById(R.id.et_serach_text)).setText("犬舍");
				// The search only covers the city typed into et_city above, so a matching place in
				// another city is left out of the two rows.
				TestServer.waitFor(() -> places.getAdapter().getCount() == 2); // not 北京名犬犬舍
				assertEquals(List.of("汪星人犬舍(武侯店)", "成都市武侯区犬舍路3号"), rowTexts(places, 0));
				assertEquals(List.of("萌爪宠物店", "成都市武侯区犬舍路12号"), rowTexts(places, 1)); // by its address
				clickItem(places, 0);
			});
		});
		// Picking a row fills the place name here; its coordinates, province and district travel
		// with it and appear in the submitted record below.
		assertEquals("汪星人犬舍(武侯店)", text(auth, R.id.tv_ditu));
		((EditText) auth.findViewById(R.id.et_dizhi)).setText("2号门");
		auth.findViewById(R.id.ll_stopcar).performClick();
		// The parking choice is made in a dialog, not a child screen, so the test finds the
		// showing StopCarDialog and works its radio group directly.
		StopCarDialog car = dialog(StopCarDialog.class);
		((RadioGroup) car.findViewById(R.id.rg_car)).check(R.id.fufeitingche);
		car.findViewById(R.id.tv_select).performClick();
		// Paid parking shows this label and is stored as os_park "2" in the submitted record.
		assertEquals("付费停车", text(auth, R.id.tv_car));

		// Commit does not submit at once: it opens the agreement dialog, and agree must sit out
		// its countdown before anything is sent.
		auth.findViewById(R.id.bt_commit).performClick();
		agree(auth);
		// Submission is asynchronous; the form finishes only once the server has answered, and it
		// then opens the verification screen.
		TestServer.waitFor(auth::isFinishing);
		nextStarted(auth, SerververifyActivity.class);
		JsonObject a = find("serveapproves", "dp_id", "3");
		// Status "3" is what a handed-in certification carries here; handing in again from a
		// loaded form also gives "3".
		assertEquals("3", a.get("status").getAsString());
		assertEquals("星期一,星期二", a.get("os_weekly").getAsString());
		// The ranges are split at the dash: start "09:00-12:00" gives os_amBegin "09:00" and stop
		// "13:30-21:00" gives os_pmEnd "21:00", while os_allday is "0" because the hours came with
		// result code 1.
		assertEquals("09:00", a.get("os_amBegin").getAsString());
		assertEquals("21:00", a.get("os_pmEnd").getAsString());
		assertEquals("0", a.get("os_allday").getAsString());
		assertEquals("2", a.get("os_park").getAsString());
		assertEquals("汪星人犬舍(武侯店)", a.get("os_locPoi").getAsString());
		assertEquals("30.64", a.get("os_locLat").getAsString());
		assertEquals("104.04", a.get("os_locLong").getAsString());
		assertEquals("四川省", a.get("os_locProvince").getAsString());
		assertEquals("武侯区", a.get("os_locDistrict").getAsString());
		assertEquals("2号门", a.get("os_detailAddress").getAsString());
		assertEquals("serve/apt/3_1.jpg", a.getAsJsonArray("os_shopPhotos").get(0).getAsJsonObject().get("url").getAsString());
		assertEquals("营业执照", a.getAsJsonArray("os_apt").get(0).getAsJsonObject().get("des").getAsString());
		// Besides the record, the test checks that the hand-in request went out over HTTPS to the
		// addApprove action.
		assertTrue(TestServer.sentOverHttps("m=Czserve&a=addApprove"));
	}

	@Test
	public void certificationRefusesAnIncompleteForm() throws Exception {
		// The form checks its items in a fixed order: photos, then hours, then address. Each
		// commit stops at the first item still missing and shows only that item's toast.
		logIn("3");
		Service_Auth auth = launch(Service_Auth.class, new Intent());
		auth.findViewById(R.id.bt_commit).performClick();
		assertEquals("请上传门店照片", ShadowToast.getTextOfLatestToast());
		auth.findViewById(R.id.ll_shoppic).performClick();
		shadowOf(auth).receiveResult(nextStarted(auth, DoorPicActivity.class), 8,
				new Intent().putParcelableArrayListExtra("list", pics("serve/apt/3_1.jpg", "门店外观")));
		auth.findViewById(R.id.ll_serverpic).performClick();
		shadowOf(auth).receiveResult(nextStarted(auth, ServPicActivity.class), 9,
				new Intent().putParcelableArrayListExtra("list2", pics("serve/apt/3_2.jpg", "营业执照")));
		auth.findViewById(R.id.bt_commit).performClick();
		assertEquals("请选择营业时间", ShadowToast.getTextOfLatestToast());
		auth.findViewById(R.id.ll_bus).performClick();
		// Result code 2 with only a week is the all-day answer, and it satisfies the hours check,
		// so the next commit stops at the address.
		shadowOf(auth).receiveResult(nextStarted(auth, BusinessHoursActivity.class), 2, new Intent().putExtra("week", "星期一"));
		auth.findViewById(R.id.bt_commit).performClick();
		assertEquals("请选择门店地址", ShadowToast.getTextOfLatestToast());
		assertFalse(auth.isFinishing());
		// None of the refused commits reached the server: shop 3 still has no submission.
		assertNull(find("serveapproves", "dp_id", "3"));
	}

	@Test
	public void certificationLoadsWhatWasHandedInAndHandsItInAgain() throws Exception {
		// User 1's shop is already certified; the bohui extra makes the form load that shop's
		// earlier submission instead of starting empty.
		logIn("1");
		Bundle b = new Bundle();
		b.putString("bohui", "bohui");
		Service_Auth auth = launch(Service_Auth.class, new Intent().putExtras(b));
		// The load is asynchronous, so the test waits on the detail address, one of the fields the
		// load fills in, before reading the others.
		TestServer.waitFor(() -> text(auth, R.id.et_dizhi).equals("1层101室"));
		assertEquals("已上传2张图片", text(auth, R.id.tv_tu1));
		assertEquals("已上传2张图片", text(auth, R.id.tv_tu2));
		// A submission covering all seven days is shown as one span rather than as a list of day
		// names.
		assertEquals("周一至周日", text(auth, R.id.tv_day));
		assertEquals("上午 09:00-12:00  下午 13:30-21:00", text(auth, R.id.tv_time));
		assertEquals("免费停车", text(auth, R.id.tv_car));
		assertEquals("达人宠物生活馆(朝阳店)", text(auth, R.id.tv_ditu));

		((EditText) auth.findViewById(R.id.et_dizhi)).setText("1层102室");
		auth.findViewById(R.id.bt_commit).performClick();
		agree(auth);
		TestServer.waitFor(auth::isFinishing);
		JsonObject a = find("serveapproves", "dp_id", "1");
		assertEquals("3", a.get("status").getAsString());
		assertEquals("1层102室", a.get("os_detailAddress").getAsString());
		// the place was not picked again: it stays
		assertEquals("达人宠物生活馆(朝阳店)", a.get("os_locPoi").getAsString());
		// The coordinates kept from the loaded record go with the unchanged place name.
		assertEquals("39.9219", a.get("os_locLat").getAsString());
		// The licence photos were not picked again either, so the loaded pictures are handed in as
		// they were.
		assertEquals("serve/apt/1_lic.jpg", a.getAsJsonArray("os_apt").get(0).getAsJsonObject().get("url").getAsString());
	}

	@Test
	public void businessHoursReturnsTheChosenDaysAndHours() throws Exception {
		// An empty bundle means nothing came in, so no days are set and the all-day mode hides the
		// hour rows.
		BusinessHoursActivity hours = launch(BusinessHoursActivity.class, new Intent().putExtras(new Bundle()));
		hours.findViewById(R.id.bt_commit).performClick();
		assertEquals("请选择每周营业日", ShadowToast.getTextOfLatestToast());
		hours.findViewById(R.id.business_day).performClick();
		DayDialog days = dialog(DayDialog.class);
		// Day taps toggle: Wednesday, Monday, then Tuesday twice leave Monday and Wednesday. The
		// label lists them in weekday order, not tap order, giving "星期一,星期三".
		days.findViewById(R.id.zhousan).performClick();
		days.findViewById(R.id.zhouyi).performClick();
		days.findViewById(R.id.zhouer).performClick();
		days.findViewById(R.id.zhouer).performClick(); // taken out again
		days.findViewById(R.id.tv_select).performClick();
		assertEquals("星期一,星期三", text(hours, R.id.tv_business_day));

		assertFalse(hours.findViewById(R.id.rl_bushours).isShown());
		((TextView) hours.findViewById(R.id.bt_bus)).performClick(); // not all day
		assertTrue(hours.findViewById(R.id.rl_bushours).isShown());
		hours.findViewById(R.id.bt_commit).performClick();
		// Once not-all-day is chosen, commit also requires a morning range.
		assertEquals("请选择上午营业时段", ShadowToast.getTextOfLatestToast());
		hours.findViewById(R.id.business_hoursAm).performClick();
		// Each wheel is turned from its first item by the wanted value, so 9, 0, 12, 0 gives
		// "09:00-12:00".
		pickTime(dialog(TimeDialog.class), 9, 0, 12, 0);
		assertEquals("09:00-12:00", text(hours, R.id.tv_am));
		hours.findViewById(R.id.business_hoursPm).performClick();
		pickTime(dialog(TimeDialog.class), 13, 30, 21, 0);
		assertEquals("13:30-21:00", text(hours, R.id.tv_pm));

		hours.findViewById(R.id.bt_commit).performClick();
		assertTrue(hours.isFinishing());
		// Result code 1 marks a not-all-day answer, which carries the week plus start and stop
		// extras.
		assertEquals(1, shadowOf(hours).getResultCode());
		Intent back = shadowOf(hours).getResultIntent();
		assertEquals("星期一,星期三", back.getStringExtra("week"));
		assertEquals("09:00-12:00", back.getStringExtra("start"));
		assertEquals("13:30-21:00", back.getStringExtra("stop"));
	}

	@Test
	public void businessHoursShowsWhatCameInAndAllDayReturnsOnlyTheDays() throws Exception {
		Bundle b = new Bundle();
		b.putString("week", "星期六,星期日");
		b.putString("start", "09:00-12:00");
		b.putString("stop", "13:00-18:00");
		// Incoming extras prefill the screen; a start range shows the hour rows, so the screen
		// opens in not-all-day mode.
		BusinessHoursActivity hours = launch(BusinessHoursActivity.class, new Intent().putExtras(b));
		assertEquals("星期六,星期日", text(hours, R.id.tv_business_day));
		assertEquals("09:00-12:00", text(hours, R.id.tv_am));
		assertTrue(hours.findViewById(R.id.rl_bushours).isShown());

		hours.findViewById(R.id.business_day).performClick();
		DayDialog days = dialog(DayDialog.class);
		// Confirming with no day tapped is refused with a toast and the dialog stays open; cancel
		// then closes it without changing the days already shown.
		days.findViewById(R.id.tv_select).performClick(); // no day tapped
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
		assertTrue(days.isShowing());
		days.findViewById(R.id.tv_cancle).performClick();

		((TextView) hours.findViewById(R.id.bt_bus)).performClick(); // all day
		assertFalse(hours.findViewById(R.id.rl_bushours).isShown());
		hours.findViewById(R.id.bt_commit).performClick();
		assertEquals(2, shadowOf(hours).getResultCode());
		assertEquals("星期六,星期日", shadowOf(hours).getResultIntent().getStringExtra("week"));
		assertNull(shadowOf(hours).getResultIntent().getStringExtra("start"));
	}

	@Test
	public void servicePhotosUploadWithCaptionsAndGoBack() throws Exception {
		logIn("3");
		ServPicActivity photos = launch(ServPicActivity.class, new Intent().putExtras(new Bundle()));
		photos.findViewById(R.id.bt_commit).performClick();
		// With no picture the screen refuses to close, so the form can never receive an empty
		// "list2".
		assertEquals("至少上传1张图片", ShadowToast.getTextOfLatestToast());
		assertFalse(photos.isFinishing());

		// The picture goes through the clip screen and is uploaded; the list row appears only
		// after that finishes, so the count is waited on.
		pickPicture(photos, photos.findViewById(R.id.rl_add), OsClipPictureActivity.class);
		AdapterView<?> list = photos.findViewById(R.id.lv_pic);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		View item = row(list, 0);
		((EditText) item.findViewById(R.id.tv_item)).setText("营业执照");
		photos.findViewById(R.id.bt_commit).performClick();
		assertTrue(photos.isFinishing());
		assertEquals(9, shadowOf(photos).getResultCode());
		ArrayList<OsPicBean> back = shadowOf(photos).getResultIntent().getParcelableArrayListExtra("list2");
		assertEquals(1, back.size());
		assertEquals("营业执照", back.get(0).getStr());
		// the picture's path on the server, as Czserve/addApprove gets it
		assertEquals("3", field("uploads", "path", back.get(0).getPic(), "owner"));
	}

	// ---- publishing and managing services ----

	@Test
	public void categoryPickerReturnsThePickedKind() throws Exception {
		// Flag "0" selects the pet-object list (lv_lei1) with its title; flag "1" below selects
		// the service-kind list (lv_lei2).
		Bundle b = new Bundle();
		b.putString("flag", "0");
		OsCategory pets = launch(OsCategory.class, new Intent().putExtras(b));
		assertEquals("对象类型", text(pets, R.id.tv_biaoti));
		AdapterView<?> list = pets.findViewById(R.id.lv_lei1);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
		assertTrue(rowTexts(list, 1).contains("猫咪"));
		// With this data ids follow the row position plus one: row 1 gives id "2" and, below, row
		// 5 gives id "6". A pet pick finishes with result code 4.
		clickItem(list, 1);
		assertTrue(pets.isFinishing());
		assertEquals(4, shadowOf(pets).getResultCode());
		assertEquals("2", shadowOf(pets).getResultIntent().getStringExtra("id"));
		assertEquals("猫咪", shadowOf(pets).getResultIntent().getStringExtra("name"));

		// The same bundle is reused with its flag changed; the second launch gets a new Intent, so
		// it reads flag "1".
		b.putString("flag", "1");
		OsCategory kinds = launch(OsCategory.class, new Intent().putExtras(b));
		assertEquals("服务类型", text(kinds, R.id.tv_biaoti));
		AdapterView<?> list2 = kinds.findViewById(R.id.lv_lei2);
		TestServer.waitFor(() -> list2.getAdapter().getCount() == 6);
		clickItem(list2, 5);
		assertEquals("6", shadowOf(kinds).getResultIntent().getStringExtra("id"));
		assertEquals("体检", shadowOf(kinds).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void editorReturnsTheEditedRulesOrContent() throws Exception {
		// Flag "1" edits the rules and answers with code 2 and os_rule; flag "0" edits the content
		// and answers with code 1 and os_content.
		Bundle b = new Bundle();
		b.putString("flag", "1");
		b.putString("os_rule", "1. 需提前预约");
		ServiceeditorActivity rules = launch(ServiceeditorActivity.class, new Intent().putExtras(b));
		assertEquals("使用规则", text(rules, R.id.title));
		assertEquals("1. 需提前预约", text(rules, R.id.et_content));
		((EditText) rules.findViewById(R.id.et_content)).setText("1. 需提前一天预约");
		rules.findViewById(R.id.save).performClick();
		assertEquals(2, shadowOf(rules).getResultCode());
		assertEquals("1. 需提前一天预约", shadowOf(rules).getResultIntent().getStringExtra("os_rule"));

		b.putString("flag", "0");
		b.putString("os_content", "洗澡+吹干");
		// The bundle still holds os_rule, but the content screen reads only os_content and returns
		// it unchanged when saved without edits.
		ServiceeditorActivity content = launch(ServiceeditorActivity.class, new Intent().putExtras(b));
		assertEquals("服务内容", text(content, R.id.title));
		content.findViewById(R.id.save).performClick();
		assertEquals(1, shadowOf(content).getResultCode());
		assertEquals("洗澡+吹干", shadowOf(content).getResultIntent().getStringExtra("os_content"));
	}

	@Test
	public void publishingPutsANewServiceOnSale() throws Exception {
		logIn("1");
		PublishingserviceActivity pub = launch(PublishingserviceActivity.class, new Intent());
		// The publish checks start with the cover image, so the first toast concerns it.
		pub.findViewById(R.id.btn_fa).performClick();
		assertEquals("请上传封面图", ShadowToast.getTextOfLatestToast());

		pickPicture(pub, pub.findViewById(R.id.Lay_shangchuan), OsClipPictureActivity.class);
		// The upload area hides itself once the cover is in place, and the test waits for that
		// before going on.
		TestServer.waitFor(() -> pub.findViewById(R.id.Lay_shangchuan).getVisibility() == View.GONE);
		pub.findViewById(R.id.rel_1).performClick();
		answer(pub, OsCategory.class, cat -> {
			AdapterView<?> list = cat.findViewById(R.id.lv_lei1);
			TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
			// Row 0 of the pet list is stored as os_objid "1"; row 5 of the kind list, below, as
			// os_conid "6".
			clickItem(list, 0);
		});
		assertEquals("狗狗", text(pub, R.id.tv_fuwu_type));
		pub.findViewById(R.id.rel_15).performClick();
		answer(pub, OsCategory.class, cat -> {
			AdapterView<?> list = cat.findViewById(R.id.lv_lei2);
			TestServer.waitFor(() -> list.getAdapter().getCount() == 6);
			clickItem(list, 5);
		});
		assertEquals("体检", text(pub, R.id.tv_fuwu_oo));
		((EditText) pub.findViewById(R.id.et_fuwu_name)).setText("狗狗全面体检");
		((EditText) pub.findViewById(R.id.et_mendian_pri)).setText("200");
		((EditText) pub.findViewById(R.id.et_quasalin_pri)).setText("168");
		pub.findViewById(R.id.rel_3).performClick();
		answer(pub, ServiceeditorActivity.class, ed -> {
			((EditText) ed.findViewById(R.id.et_content)).setText("血常规+心肺听诊");
			ed.findViewById(R.id.save).performClick();
		});
		// The content editor's text is not shown on the form; the form only marks that content was
		// added.
		assertEquals("已添加", text(pub, R.id.fuwu_bianji));
		pub.findViewById(R.id.rel_12).performClick();
		answer(pub, ServiceMS.class, ms -> {
			((EditText) ms.findViewById(R.id.et_content)).setText("执业兽医一对一体检");
			ms.findViewById(R.id.save).performClick();
		});
		// The description written here is stored wrapped in a paragraph tag, as os_introduce
		// shows.
		assertEquals("已添加", text(pub, R.id.xiangxibianji));
		pub.findViewById(R.id.rel_11).performClick();
		dialog(ChangeBirthDialog.class).findViewById(R.id.tv_birth_sure).performClick(); // today
		pub.findViewById(R.id.rel_13).performClick();
		ChangeBirthDialog end = dialog(ChangeBirthDialog.class);
		// The start date is confirmed as shown, today. Moving the year wheel of the end picker by
		// one item gives a date a year later, so the stored span is 365 or 366 days by leap year.
		turn(end.findViewById(R.id.lv_birth_year), 1); // a year on
		end.findViewById(R.id.tv_birth_sure).performClick();
		pub.findViewById(R.id.rel_8).performClick();
		UsetimeDialog use = dialog(UsetimeDialog.class);
		((RadioGroup) use.findViewById(R.id.rg_car)).check(R.id.mianfeitingche);
		use.findViewById(R.id.tv_select).performClick();
		assertEquals("周末法定节假日通用", text(pub, R.id.usetime));
		pub.findViewById(R.id.rel_9).performClick();
		AppointmentDialog appo = dialog(AppointmentDialog.class);
		((RadioGroup) appo.findViewById(R.id.rg_car)).check(R.id.haha);
		appo.findViewById(R.id.tv_select).performClick();
		assertEquals("提前1天电话预约，预留逾期保留2小时", text(pub, R.id.yuyue));

		// btn_fa publishes and puts the service on sale (os_onSale "1"); btn_cun in the next test
		// saves without that.
		pub.findViewById(R.id.btn_fa).performClick();
		TestServer.waitFor(pub::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		JsonObject sv = find("serves", "os_name", "狗狗全面体检");
		assertEquals("1", sv.get("dp_id").getAsString());
		assertEquals("1", sv.get("os_onSale").getAsString());
		assertEquals("1", sv.get("os_objid").getAsString());
		assertEquals("6", sv.get("os_conid").getAsString());
		assertEquals("168", sv.get("os_czPrice").getAsString());
		assertEquals("血常规+心肺听诊", sv.get("os_content").getAsString());
		assertEquals("<p>执业兽医一对一体检</p>", sv.get("os_introduce").getAsString());
		assertEquals("1", sv.get("os_availableTime").getAsString());
		assertEquals("4", sv.get("os_appo").getAsString());
		// The cover path is placed under a prefix that starts with the shop's id, 1 here.
		assertTrue(sv.getAsJsonObject("os_photo").get("picPrefix").getAsString().startsWith("serve/pic/1_"));
		// The dates are compared in seconds, so dividing their difference by 86400 gives whole
		// days.
		long days = (sv.get("os_endDate").getAsLong() - sv.get("os_beginDate").getAsLong()) / 86400;
		assertTrue(days == 365 || days == 366);
	}

	@Test
	public void publishingEditsAServiceLoadedFromTheServer() throws Exception {
		logIn("1");
		Bundle b = new Bundle();
		// An osid extra makes the screen load that service for editing instead of opening an empty
		// form.
		b.putString("osid", "3");
		PublishingserviceActivity pub = launch(PublishingserviceActivity.class, new Intent().putExtras(b));
		TestServer.waitFor(() -> text(pub, R.id.et_fuwu_name).equals("狗狗寄养 一天"));
		assertEquals("狗狗", text(pub, R.id.tv_fuwu_type));
		assertEquals("寄养", text(pub, R.id.tv_fuwu_oo));
		// The loaded price is shown with two decimals, although a plain "60" is what gets saved.
		assertEquals("68.00", text(pub, R.id.et_quasalin_pri));
		assertEquals("提前1天电话预约，预留逾期保留2小时", text(pub, R.id.yuyue));
		assertEquals("已添加", text(pub, R.id.guizebianji));

		((EditText) pub.findViewById(R.id.et_quasalin_pri)).setText("60");
		// Saving changes only the edited price. os_onSale stays "0", and the name, booking rule
		// and cover prefix stay as loaded because nothing else was picked again.
		pub.findViewById(R.id.btn_cun).performClick();
		TestServer.waitFor(pub::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		JsonObject sv = find("serves", "os_id", "3");
		assertEquals("60", sv.get("os_czPrice").getAsString());
		assertEquals("0", sv.get("os_onSale").getAsString());
		assertEquals("狗狗寄养 一天", sv.get("os_name").getAsString());
		assertEquals("4", sv.get("os_appo").getAsString());
		assertEquals("serve/3_", sv.getAsJsonObject("os_photo").get("picPrefix").getAsString());
	}

	@Test
	public void managerListsServicesAndTakesThemOffAndOnSale() throws Exception {
		logIn("1");
		OsManagerActivity man = launch(OsManagerActivity.class, new Intent());
		// The screen keeps two lists, on sale and off sale, and shows one at a time through its
		// tabs.
		AdapterView<?> onSale = man.findViewById(R.id.ls_chushouzhou);
		AdapterView<?> offSale = man.findViewById(R.id.ls_weishangjia);
		TestServer.settle(); // the list is asked for twice as the screen starts
		assertEquals(2, onSale.getAdapter().getCount());
		assertEquals(1, offSale.getAdapter().getCount());
		assertTrue(rowTexts(onSale, 0).contains("猫咪全身美容造型"));
		assertTrue(rowTexts(onSale, 1).contains("小型犬精致洗护套餐"));
		assertTrue(rowTexts(offSale, 0).contains("狗狗寄养 一天"));
		assertFalse(offSale.isShown());
		man.findViewById(R.id.rl_weishangjia).performClick();
		assertTrue(offSale.isShown());
		assertFalse(onSale.isShown());
		// A row click opens the service's detail, while the row's edit button opens the publishing
		// screen; both pass the service's osid.
		clickItem(offSale, 0);
		assertEquals("3", nextStarted(man, Server_detail.class).getStringExtra("osid"));
		row(offSale, 0).findViewById(R.id.rl_bianji).performClick();
		assertEquals("3", nextStarted(man, PublishingserviceActivity.class).getStringExtra("osid"));

		// off the shelf, after a confirmation
		row(onSale, 1).findViewById(R.id.rl_xiajia).performClick();
		TongzhiDialog sure = dialog(TongzhiDialog.class);
		assertEquals("服务下架后可在未上架查看，确认下架吗？", ((TextView) sure.findViewById(R.id.tv_msg)).getText().toString());
		sure.findViewById(R.id.no).performClick(); // labelled 确定
		// A confirmed take-down moves the row between lists: off sale goes from 1 to 2 and on sale
		// from 2 to 1.
		TestServer.waitFor(() -> offSale.getAdapter().getCount() == 2);
		assertEquals("0", field("serves", "os_id", "1", "os_onSale"));
		assertEquals(1, onSale.getAdapter().getCount());

		// and the other one back on
		row(offSale, 0).findViewById(R.id.rl_shangjia).performClick();
		// Putting the first off-sale row back on reverses the counts to 1 off and 2 on, with a
		// toast.
		TestServer.waitFor(() -> offSale.getAdapter().getCount() == 1);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, onSale.getAdapter().getCount());
	}

	@Test
	public void managerDeletesAServiceOnlyWhenConfirmed() throws Exception {
		logIn("1");
		OsManagerActivity man = launch(OsManagerActivity.class, new Intent());
		AdapterView<?> onSale = man.findViewById(R.id.ls_chushouzhou);
		TestServer.settle();
		assertEquals(2, onSale.getAdapter().getCount());
		// On-sale row 0 is service 2, whose os_del flag is checked.
		row(onSale, 0).findViewById(R.id.rl_shanchu).performClick();
		// Cancelling the delete leaves os_del at "0"; deleting sets that flag rather than removing
		// the record.
		dialog(OsManDialog.class).findViewById(R.id.tv_dialog_hintTc_no).performClick();
		assertEquals("0", field("serves", "os_id", "2", "os_del"));

		row(onSale, 0).findViewById(R.id.rl_shanchu).performClick();
		OsManDialog sure = dialog(OsManDialog.class);
		// Confirming closes the dialog, sets os_del to "1" and reloads the list, leaving only the
		// other service.
		sure.findViewById(R.id.tv_dialog_hintTc_yes).performClick();
		assertFalse(sure.isShowing());
		TestServer.waitFor(() -> onSale.getAdapter().getCount() == 1);
		assertEquals("1", field("serves", "os_id", "2", "os_del"));
		assertTrue(rowTexts(onSale, 0).contains("小型犬精致洗护套餐"));
	}

	// ---- consumption codes and the shop's orders ----

	@Test
	public void codeKeypadGroupsTwelveDigitsAndLooksThemUp() throws Exception {
		OsYzActivity pad = launch(OsYzActivity.class, new Intent());
		// Eleven digits are shown in groups of four, "6035 1827 490", and search refuses anything
		// short of twelve digits without opening a screen.
		type(pad, "60351827490");
		assertEquals("6035 1827 490", text(pad, R.id.tv_number));
		pad.findViewById(R.id.bt_search).performClick();
		assertEquals("请输入正确宠族码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pad).getNextStartedActivity());
		// Adding 7 makes twelve digits, delete removes it, 6 makes twelve again and the extra 9 is
		// ignored, giving "6035 1827 4906".
		type(pad, "7");
		pad.findViewById(R.id.rl_delete).performClick();
		type(pad, "69"); // the 9 is one digit too many
		assertEquals("6035 1827 4906", text(pad, R.id.tv_number));
		pad.findViewById(R.id.bt_search).performClick();
		// The code is passed on as twelve plain digits, without the display spaces.
		assertEquals("603518274906", nextStarted(pad, Dian_Order_detail.class).getStringExtra("order_concode"));
	}

	@Test
	public void codeCheckShowsTheOrderAndUsesTheCodeOnce() throws Exception {
		// User 2's shop holds the buyer's orders, so its codes can be checked here.
		logIn("2");
		Dian_Order_detail detail = launch(Dian_Order_detail.class, new Intent().putExtra("order_concode", "603518274906"));
		TestServer.waitFor(() -> text(detail, R.id.order_ddzt).equals("待使用"));
		assertEquals("6035 1827 4906", text(detail, R.id.xiaofeima));
		assertEquals("猫咪洗澡护理", text(detail, R.id.order_servename));
		assertEquals("宠物达人", text(detail, R.id.order_servexm));
		assertEquals("13800000000", text(detail, R.id.order_servetel));
		// A waiting order shows the confirm button and hides the used-time block.
		assertTrue(detail.findViewById(R.id.btn_que).isShown());
		assertFalse(detail.findViewById(R.id.Lay_yiyong).isShown());
		detail.findViewById(R.id.btn_que).performClick();
		TestServer.waitFor(detail::isFinishing);
		assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
		// Confirming marks the order used: order_ddzt goes from "1" to "2", and a second lookup of
		// the same code is refused.
		assertEquals("2", field("serveorders", "order_id", "1", "order_ddzt"));

		Dian_Order_detail again = launch(Dian_Order_detail.class, new Intent().putExtra("order_concode", "603518274906"));
		TestServer.waitFor(again::isFinishing);
		assertEquals("该消费码已使用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void codeCheckRefusesCodesThatCannotBeUsed() throws Exception {
		logIn("2");
		Dian_Order_detail unknown = launch(Dian_Order_detail.class, new Intent().putExtra("order_concode", "111122223333"));
		TestServer.waitFor(unknown::isFinishing);
		// A code no order holds closes the screen with a toast instead of showing an empty order.
		assertEquals("消费码无效", ShadowToast.getTextOfLatestToast());

		// a refund was asked: shown, but it cannot be used
		Dian_Order_detail refunding = launch(Dian_Order_detail.class, new Intent().putExtra("order_concode", "829301746285"));
		TestServer.waitFor(() -> text(refunding, R.id.order_ddzt).equals("退款中"));
		// A refunding order is still shown, but without the confirm button, so its code cannot be
		// used.
		assertFalse(refunding.findViewById(R.id.btn_que).isShown());

		// another shop's code
		logIn("1");
		// User 1's shop is refused another shop's code with the same message as an unknown code,
		// and the order stays unused.
		Dian_Order_detail other = launch(Dian_Order_detail.class, new Intent().putExtra("order_concode", "603518274906"));
		TestServer.waitFor(other::isFinishing);
		assertEquals("消费码无效", ShadowToast.getTextOfLatestToast());
		assertEquals("1", field("serveorders", "order_id", "1", "order_ddzt"));
	}

	@Test
	public void shopOrderListCountsTabsAndOpensAnOrder() throws Exception {
		logIn("2");
		Dian_ServerOrderList list = launch(Dian_ServerOrderList.class, new Intent());
		AdapterView<?> lv = list.findViewById(R.id.dian_order_list);
		// The adapter is set only once the orders have loaded, so its presence is the sign to read
		// the tab counts.
		TestServer.waitFor(() -> lv.getAdapter() != null);
		// The counts add up: 1 waiting, 1 used and 2 refund make the 4 in the all tab.
		assertEquals("全部(4)", text(list, R.id.tv_quan));
		assertEquals("待使用(1)", text(list, R.id.tv_dai));
		assertEquals("已使用(1)", text(list, R.id.tv_yi));
		assertEquals("退款(2)", text(list, R.id.tv_tui));
		assertEquals(4, lv.getAdapter().getCount());

		list.findViewById(R.id.tui).performClick();
		// The refund tab filters the list down to its two rows, one still refunding and one
		// refunded.
		TestServer.waitFor(() -> lv.getAdapter().getCount() == 2);
		assertTrue(rowTexts(lv, 0).contains("退款中"));
		assertTrue(rowTexts(lv, 1).contains("已退款"));
		clickItem(lv, 1);
		// Opening from the list passes order_id, not a consumption code, so the detail screen
		// loads by id.
		Intent open = nextStarted(list, Dian_Order_detail.class);
		assertEquals("4", open.getStringExtra("order_id"));

		Dian_Order_detail detail = launch(Dian_Order_detail.class, open);
		TestServer.waitFor(() -> text(detail, R.id.order_ddzt).equals("已退款"));
		// A refunded order hides the confirm area.
		assertFalse(detail.findViewById(R.id.Lay_que).isShown());
		assertEquals("基础服从训练 5节课", text(detail, R.id.order_servename));
	}

	@Test
	public void shopOrderDetailOfAUsedOrderShowsWhenItWasUsed() throws Exception {
		logIn("2");
		Dian_Order_detail used = launch(Dian_Order_detail.class, new Intent().putExtra("order_id", "2"));
		TestServer.waitFor(() -> text(used, R.id.order_ddzt).equals("已使用"));
		// A used order shows the used-time block and its code as twelve plain digits, not grouped
		// as in the code lookup.
		assertTrue(used.findViewById(R.id.Lay_yiyong).isShown());
		assertEquals("718264093517", text(used, R.id.order_concode));
		assertFalse(used.findViewById(R.id.Lay_que).isShown()); // the code is checked from the keypad only
		used.findViewById(R.id.Lay_fuwu_detail).performClick();
		// Tapping the service block opens the service detail for the order's service, osid "5".
		assertEquals("5", nextStarted(used, Server_detail.class).getStringExtra("osid"));
	}

	// ---- helpers ----

	interface Act<T> {
		/**
		 * The body may throw checked exceptions, so a lambda passed to answer can call launch,
		 * waitFor or a nested answer directly.
		 */
		void run(T a) throws Exception;
	}

	/** Runs the screen the caller just opened for a result, and hands its result back to the caller. */
	static <T extends Activity> void answer(Activity caller, Class<T> c, Act<T> act) throws Exception {
		// The callee is launched with the very intent the caller started, so it sees the caller's
		// extras. That same intent is what receiveResult uses to match the result to the caller's
		// request.
		Intent i = nextStarted(caller, c);
		T callee = launch(c, i);
		act.run(callee);
		// The callee must have finished inside act; otherwise its result code and intent would not
		// be final when handed back.
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(i, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	/** The showing dialog of that class shown last. */
	static <T extends Dialog> T dialog(Class<T> c) {
		// Shown dialogs stay in this list after they close, so it is walked from the newest back
		// and dismissed ones are skipped. An earlier, closed dialog of the same class is therefore
		// never returned.
		List<Dialog> l = ShadowDialog.getShownDialogs();
		for (int i = l.size() - 1; i >= 0; i--) {
			if (c.isInstance(l.get(i)) && l.get(i).isShowing()) {
				return c.cast(l.get(i));
			}
		}
		throw new AssertionError("no " + c.getSimpleName() + " showing");
	}

	/** The showing dialog that holds that view. */
	static Dialog shown(int viewId) {
		// Dialogs are found here by a view they hold rather than by class, as agree does for the
		// agreement dialog.
		List<Dialog> l = ShadowDialog.getShownDialogs();
		for (int i = l.size() - 1; i >= 0; i--) {
			if (l.get(i).isShowing() && l.get(i).findViewById(viewId) != null) {
				return l.get(i);
			}
		}
		throw new AssertionError("no dialog showing");
	}

	/** The certification agreement: 同意 counts only once its 10 s countdown is over. */
	static void agree(Service_Auth auth) {
		// The first click comes during the countdown and is ignored: the dialog is still showing
		// afterwards. Advancing the main looper ten seconds ends the countdown, the label reads
		// the agree text, and the second click accepts.
		Dialog d = shown(R.id.btn_tong);
		d.findViewById(R.id.btn_tong).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(d.isShowing());
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals("同意", ((TextView) d.findViewById(R.id.btn_tong)).getText().toString());
		d.findViewById(R.id.btn_tong).performClick();
	}

	static ArrayList<OsPicBean> pics(String path, String caption) {
		// Builds the one-picture list in the shape the photo pickers return, so the form can be
		// given photos without uploading.
		ArrayList<OsPicBean> l = new ArrayList<>();
		l.add(new OsPicBean("http://img.example/", caption, path));
		return l;
	}

	/** Turns a wheel by that many items with a slow drag (no fling). */
	static void turn(View wheel, int items) {
		// One item's height in pixels is 18sp times 2.2, rounded; at a scale of 1 that is 39.6,
		// rounded to 40 px.
		int item = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics()) * 2.2f);
		long t = SystemClock.uptimeMillis();
		// The finger starts ten item heights down and moves up by items × item, for example 9 × 40
		// = 360 px to reach 09. Larger turns, such as 30 minutes, take y below zero.
		float y = 10 * item;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The move comes 500 ms after the press and the release a full second later at the same
		// spot, so there is no speed left at release and the wheel settles on the dragged
		// distance.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, y - items * item, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, y - items * item, 0));
	}

	static void pickTime(TimeDialog d, int fromHour, int fromMinute, int toHour, int toMinute) {
		// The four wheels are turned in order from their first items, and only then is the range
		// confirmed.
		turn(d.findViewById(R.id.lv_time_begin_hour), fromHour);
		turn(d.findViewById(R.id.lv_time_begin_minute), fromMinute);
		turn(d.findViewById(R.id.lv_time_end_hour), toHour);
		turn(d.findViewById(R.id.lv_time_end_minute), toMinute);
		d.findViewById(R.id.tv_time_sure).performClick();
	}

	static void type(OsYzActivity pad, String digits) {
		// The array is indexed by digit value, so c - '0' picks the key: '4' gives keys[4],
		// rl_four. Only the characters '0' to '9' map to a key.
		int[] keys = {R.id.rl_zero, R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.rl_four, R.id.rl_five, R.id.rl_six,
				R.id.rl_seven, R.id.rl_eight, R.id.rl_nine};
		for (char c : digits.toCharArray()) {
			pad.findViewById(keys[c - '0']).performClick();
		}
	}
}
