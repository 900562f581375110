package com.quasalin.app;

import static com.quasalin.app.TestServer.cache;
import static com.quasalin.app.TestServer.click;
import static com.quasalin.app.TestServer.find;
import static com.quasalin.app.TestServer.logIn;
import static com.quasalin.app.TestServer.nextStarted;
import static com.quasalin.app.TestServer.opened;
import static com.quasalin.app.TestServer.text;
import static com.quasalin.app.TestServer.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasalin.app.Archives.PinzhongActivity;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.utils.TishiDg;
import com.quasalin.app.utils.TishiDialog;
import com.quasalin.server.Server;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account and settings: password and SMS login, registration, password reset and change, mobile
 * change and binding, the WeChat bind screens, the user centre tab, the settings screen, the
 * nickname editor and the update dialog, all against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		TestServer.settle();
	}

	// ---- login / registration ----

	@Test
	public void passwordLoginStoresTheUserAndCloses() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edtTxt_login_username, "13800000000");
		type(login, R.id.edtTxt_login_pssword, "123456");
		click(login, R.id.btn_login_sure);
		TestServer.waitFor(login::isFinishing);
		assertEquals("1", cache("user_id"));
		assertEquals("宠物达人", cache("nick_name"));
		assertEquals("1", cache("user_isdp"));
		assertFalse(cache("r_token").isEmpty());
		assertTrue(TestServer.sentOverHttps("m=Czreg&a=login"));
		assertEquals(null, shadowOf(login).getNextStartedActivity()); // has a pet archive already
	}

	@Test
	public void wrongPasswordOrUnknownNumberDoesNotLogIn() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edtTxt_login_username, "13800000000");
		type(login, R.id.edtTxt_login_pssword, "654321");
		click(login, R.id.btn_login_sure);
		TestServer.waitForToast("用户名或密码不正确，密码请注意大小写");
		type(login, R.id.edtTxt_login_username, "13811112222");
		type(login, R.id.edtTxt_login_pssword, "123456");
		click(login, R.id.btn_login_sure);
		TestServer.waitForToast("用户不存在");
		assertEquals("", cache("user_id"));
		assertFalse(login.isFinishing());
	}

	@Test
	public void smsLoginRegistersANewNumberAndAsksForAPet() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.txt_login_regist); // 手机号快捷登录/注册
		assertEquals("获取验证码", text(login, R.id.txt_login_forgetpssd));
		type(login, R.id.edtTxt_login_username, "13711112222");
		click(login, R.id.txt_login_forgetpssd);
		type(login, R.id.edtTxt_login_pssword, smsCode("13711112222"));
		click(login, R.id.btn_login_sure);
		TestServer.waitFor(login::isFinishing);
		JsonObject u = user("13711112222");
		assertNotNull(u);
		assertEquals(u.get("user_id").getAsString(), cache("user_id"));
		nextStarted(login, PinzhongActivity.class);
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.txt_login_regist);
		type(login, R.id.edtTxt_login_username, "13711112222");
		click(login, R.id.txt_login_forgetpssd);
		String code = smsCode("13711112222");
		type(login, R.id.edtTxt_login_pssword, code.equals("000000") ? "111111" : "000000");
		click(login, R.id.btn_login_sure);
		TestServer.waitForToast("验证码错误");
		assertEquals(null, user("13711112222"));
		assertEquals("", cache("user_id"));
	}

	@Test
	public void quickRegistrationWithPasswordCreatesTheAccount() throws Exception {
		Intent in = new Intent(app, Quicklogin_Activity.class).putExtra("user_mobile", "13711112222");
		Activity reg = Robolectric.buildActivity(Quicklogin_Activity.class, in).setup().get();
		assertEquals("+86 13711112222", text(reg, R.id.user_phone));
		type(reg, R.id.edtTxt_regist_pssd, "abc123");
		click(reg, R.id.btn_login);
		TestServer.waitFor(reg::isFinishing);
		assertEquals(md5("abc123"), user("13711112222").get("user_pass").getAsString());
		assertEquals(user("13711112222").get("user_id").getAsString(), cache("user_id"));
		assertTrue(TestServer.sentOverHttps("m=Czquicklogin&a=reg"));
		nextStarted(reg, PinzhongActivity.class);
	}

	@Test
	public void quickRegistrationOfATakenNumberIsRefused() throws Exception {
		Intent in = new Intent(app, Quicklogin_Activity.class).putExtra("user_mobile", "13800000000");
		Activity reg = Robolectric.buildActivity(Quicklogin_Activity.class, in).setup().get();
		type(reg, R.id.edtTxt_regist_pssd, "abc123");
		click(reg, R.id.btn_login);
		TestServer.waitForToast("手机号已存在");
		assertEquals(md5("123456"), user("13800000000").get("user_pass").getAsString());
		assertEquals("", cache("user_id"));
	}

	// ---- passwords and mobile numbers ----

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.txt_login_forgetpssd); // 找回密码
		Activity find = Robolectric.buildActivity(FindPssdActivity.class, nextStarted(login)).setup().get();
		type(find, R.id.edtTxt_findpsd_mobile, "13800000000");
		click(find, R.id.txt_findpsd_sendcode);
		type(find, R.id.edtTxt_findpsd_code, smsCode("13800000000"));
		type(find, R.id.edtTxt_findpsd_pssd, "newpass1");
		click(find, R.id.btn_findpsd_sure);
		TestServer.waitFor(find::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(md5("newpass1"), user("13800000000").get("user_pass").getAsString());
		assertTrue(TestServer.sentOverHttps("m=Czreg&a=xgmm"));
	}

	@Test
	public void passwordChangeFromSecuritySettingsLogsOut() throws Exception {
		logIn("1");
		Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		click(set, R.id.lLay_set_safe);
		Activity safe = Robolectric.buildActivity(SafetSetActivity.class, nextStarted(set)).setup().get();
		assertEquals("13800000000", text(safe, R.id.tv_safe_mobile));
		click(safe, R.id.lLay_safe_pssd);
		Activity udp = Robolectric.buildActivity(UpdatePssdActivity.class, nextStarted(safe)).setup().get();
		assertEquals("13800000000", text(udp, R.id.tv_udp_pssd_tell));
		click(udp, R.id.tv_udp_tell_send);
		type(udp, R.id.et_udp_tell_code, smsCode("13800000000"));
		type(udp, R.id.edtTxt_udp_pssd_pssd, "newpass1");
		click(udp, R.id.btn_udp_pssd_sure);
		TestServer.waitFor(udp::isFinishing);
		assertEquals(md5("newpass1"), user("13800000000").get("user_pass").getAsString());
		assertTrue(TestServer.sentOverHttps("m=Czreg&a=xgmm"));
		assertEquals("", cache("user_id"));
		nextStarted(udp, LoginActivity.class);
		assertTrue(safe.isFinishing());
		assertTrue(set.isFinishing());
	}

	@Test
	public void mobileNumberIsChangedAfterTheSmsCheckAndThePasswordChangesWithIt() throws Exception {
		logIn("1");
		ActivityController<SafetSetActivity> sc = Robolectric.buildActivity(SafetSetActivity.class).setup();
		Activity safe = sc.get();
		click(safe, R.id.lLay_safe_mobile);
		Activity udp = Robolectric.buildActivity(UdpMobileActivity.class, nextStarted(safe)).setup().get();
		assertEquals("13800000000", text(udp, R.id.tv_udp_tell_current));
		type(udp, R.id.et_udp_tell_tell, "13711112222");
		click(udp, R.id.tv_udp_tell_send);
		type(udp, R.id.et_udp_tell_code, smsCode("13711112222"));
		click(udp, R.id.btn_udp_tell_sure);
		TestServer.waitFor(udp::isFinishing);
		assertEquals("1", user("13711112222").get("user_id").getAsString());
		assertEquals(null, user("13800000000"));
		sc.pause().resume();
		assertEquals("13711112222", text(safe, R.id.tv_safe_mobile));
		click(safe, R.id.lLay_safe_pssd);
		Activity pssd = Robolectric.buildActivity(UpdatePssdActivity.class, nextStarted(safe)).setup().get();
		click(pssd, R.id.tv_udp_tell_send);
		type(pssd, R.id.et_udp_tell_code, smsCode("13711112222"));
		type(pssd, R.id.edtTxt_udp_pssd_pssd, "newpass1");
		click(pssd, R.id.btn_udp_pssd_sure);
		String pass = md5("newpass1");
		TestServer.waitFor(() -> pass.equals(user("13711112222").get("user_pass").getAsString()));
	}

	@Test
	public void mobileNumberOfAnotherAccountIsRefused() throws Exception {
		logIn("1");
		Activity udp = Robolectric.buildActivity(UdpMobileActivity.class).setup().get();
		type(udp, R.id.et_udp_tell_tell, "13900000001");
		click(udp, R.id.tv_udp_tell_send);
		type(udp, R.id.et_udp_tell_code, smsCode("13900000001"));
		click(udp, R.id.btn_udp_tell_sure);
		TestServer.waitForToast("该手机号已被其他账号使用");
		assertFalse(udp.isFinishing());
		assertEquals("1", user("13800000000").get("user_id").getAsString());
	}

	@Test
	public void bindMobileSetsNumberAndPasswordOfTheAccount() throws Exception {
		logIn("1");
		Activity bind = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
		type(bind, R.id.edtTxt_regist_mobile, "13711112222");
		type(bind, R.id.edtTxt_regist_pssd, "abc123");
		click(bind, R.id.txt_regist_sendcode);
		String code = smsCode("13711112222");
		// a mistyped code is refused and its loading dialog closes, so the right code can follow
		type(bind, R.id.edtTxt_regist_code, "000000");
		click(bind, R.id.btn_regist_sure);
		TestServer.waitForToast("验证码错误");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(bind, R.id.edtTxt_regist_code, code);
		click(bind, R.id.btn_regist_sure);
		TestServer.waitFor(bind::isFinishing);
		JsonObject u = user("13711112222");
		assertEquals("1", u.get("user_id").getAsString());
		assertEquals(md5("abc123"), u.get("user_pass").getAsString());
		assertTrue(TestServer.sentOverHttps("m=Czloginapi&a=setpass"));
		assertEquals("13711112222", cache("user_mobile"));
	}

	@Test
	public void shopFormPhoneChangeChecksBothNumbersAndReturnsTheNewOne() throws Exception {
		Intent in = new Intent(app, GerentelActivity.class).putExtra("tel", "13800000000");
		Activity ger = Robolectric.buildActivity(GerentelActivity.class, in).setup().get();
		assertEquals("13800000000", text(ger, R.id.tv_tel));
		click(ger, R.id.tv_genggai);
		assertEquals(View.VISIBLE, ger.findViewById(R.id.lLay_huan).getVisibility());
		click(ger, R.id.tv_huoqu);
		type(ger, R.id.et_code1, smsCode("13800000000"));
		click(ger, R.id.btn_next);
		TestServer.waitFor(() -> ger.findViewById(R.id.lLay_next).getVisibility() == View.VISIBLE);
		type(ger, R.id.et_phone_number, "13711112222");
		click(ger, R.id.tv_huoqu1);
		type(ger, R.id.et_code2, smsCode("13711112222"));
		click(ger, R.id.btn_queren);
		TestServer.waitFor(ger::isFinishing);
		assertEquals(200, shadowOf(ger).getResultCode());
		assertEquals("13711112222", shadowOf(ger).getResultIntent().getStringExtra("tel"));
	}

	// ---- WeChat ----

	@Test
	public void weChatUserBindsAnExistingAccount() throws Exception {
		Intent in = new Intent(app, WXBindToCzActivity.class).putExtra("type", "1").putExtra("openid", "wx-open-1")
				.putExtra("wxname", "微信用户");
		Activity bind = Robolectric.buildActivity(WXBindToCzActivity.class, in).setup().get();
		assertEquals("绑定宠族账号", text(bind, R.id.tv_wxbind_tocz_title));
		type(bind, R.id.edtTxt_regist_mobile, "13800000000");
		type(bind, R.id.edtTxt_regist_pssd, "123456");
		click(bind, R.id.txt_regist_sendcode);
		type(bind, R.id.edtTxt_regist_code, smsCode("13800000000"));
		click(bind, R.id.btn_regist_sure);
		TestServer.waitFor(bind::isFinishing);
		assertEquals(1000, shadowOf(bind).getResultCode());
		assertEquals("wx-open-1", user("13800000000").get("wx_openid").getAsString());
		assertTrue(TestServer.sentOverHttps("m=Czloginapi&a=boundopenid"));
		assertEquals("1", cache("user_id"));
	}

	@Test
	public void weChatUserSetsUpANewAccount() throws Exception {
		Intent in = new Intent(app, WXBindToCzActivity.class).putExtra("type", "2").putExtra("openid", "wx-open-2")
				.putExtra("wxname", "微信用户");
		Activity bind = Robolectric.buildActivity(WXBindToCzActivity.class, in).setup().get();
		assertEquals("设置新账号", text(bind, R.id.tv_wxbind_tocz_title));
		type(bind, R.id.edtTxt_regist_mobile, "13711112222");
		type(bind, R.id.edtTxt_regist_pssd, "abc123");
		click(bind, R.id.txt_regist_sendcode);
		type(bind, R.id.edtTxt_regist_code, smsCode("13711112222"));
		click(bind, R.id.btn_regist_sure);
		TestServer.waitFor(bind::isFinishing);
		JsonObject u = user("13711112222");
		assertEquals("wx-open-2", u.get("wx_openid").getAsString());
		assertEquals("微信用户", u.get("user_name").getAsString());
		assertTrue(TestServer.sentOverHttps("m=Czloginapi&a=regmember"));
		assertEquals(u.get("user_id").getAsString(), cache("user_id"));
	}

	@Test
	public void weChatLoginBindsAPhoneAndClosesTheLogin() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent in = new Intent(app, WXBindingActivity.class).putExtra("openid", "wx-open-3").putExtra("wxname", "小白")
				.putExtra("sex", "2").putExtra("unionid", "union-3").putExtra("headimgurl", "http://img.example/wx.png");
		Activity bind = Robolectric.buildActivity(WXBindingActivity.class, in).setup().get();
		type(bind, R.id.edtTxt_findpsd_mobile, "13711112222");
		click(bind, R.id.txt_findpsd_sendcode);
		type(bind, R.id.edtTxt_findpsd_code, smsCode("13711112222"));
		click(bind, R.id.btn_findpsd_sure);
		TestServer.waitFor(bind::isFinishing);
		assertTrue(login.isFinishing());
		JsonObject u = user("13711112222");
		assertEquals("wx-open-3", u.get("wx_openid").getAsString());
		assertTrue(TestServer.sentOverHttps("a=SendSmsCode") && TestServer.sentOverHttps("a=CheckSmsCode")
				&& TestServer.sentOverHttps("m=CzAuth&a=wxBindPhone"));
		assertEquals("小白", cache("nick_name"));
		assertEquals(u.get("user_id").getAsString(), cache("user_id"));
	}

	// ---- user centre ----

	@Test
	public void userCentreShowsTheProfileAndCounts() throws Exception {
		logIn("1");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_mine).performClick();
		String goods = count("favgoods"), shops = count("favshops");
		TestServer.waitFor(() -> "宠物达人".equals(text(main, R.id.txt_mine_name))
				&& goods.equals(text(main, R.id.txt_mine_goodsnum)));
		assertEquals("店铺管理", text(main, R.id.txt_mine_store));
		assertEquals(shops, text(main, R.id.txt_mine_storenum));
		click(main, R.id.img_centre_set);
		opened(main, SetActivity.class);
		click(main, R.id.lLay_mine_shop);
		opened(main, MyStoreActivity.class);
	}

	@Test
	public void userCentreLeadsAUserWithoutAShopToTheApplication() throws Exception {
		logIn("1");
		user("13800000000").addProperty("user_isdp", "2");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_mine).performClick();
		TestServer.waitFor(() -> "开店申请".equals(text(main, R.id.txt_mine_store)));
		click(main, R.id.lLay_mine_shop);
		opened(main, RecruitmentActivity.class);
		JsonObject handedIn = new JsonObject();
		handedIn.addProperty("userid", "1");
		handedIn.addProperty("rz_zt", "3");
		Server.data().getAsJsonArray("shopapps").add(handedIn);
		click(main, R.id.lLay_mine_shop);
		opened(main, ApplyFinishActivity.class);
	}

	@Test
	public void loggedOutUserIsSentToLoginFromThePersonalEntries() throws Exception {
		logIn("1");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_mine).performClick();
		// logged out in the settings, back on the user centre
		CacheUtils.putString(app, "user_id", "");
		CacheUtils.putString(app, "iflogin", "");
		click(main, R.id.lLay_mine_storenum);
		opened(main, LoginActivity.class);
		Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		click(set, R.id.lLay_set_addr);
		nextStarted(set, LoginActivity.class);
	}

	// ---- settings ----

	@Test
	public void settingsChangeTheSex() throws Exception {
		logIn("1");
		Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals("男", text(set, R.id.txt_set_sex));
		click(set, R.id.lLay_set_sex);
		Dialog sex = ShadowDialog.getLatestDialog();
		sex.findViewById(R.id.df_myself_sex_openPhtots).performClick(); // 女
		TestServer.waitFor(() -> "女".equals(text(set, R.id.txt_set_sex)));
		assertEquals("2", user("13800000000").get("user_sex").getAsString());
		assertEquals("女", cache("user_sex"));
	}

	@Test
	public void nicknameIsEditedAndShownInSettings() throws Exception {
		logIn("1");
		Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		click(set, R.id.lLay_set_nickname);
		Intent next = nextStarted(set);
		Activity edit = Robolectric.buildActivity(UpdateInfoActivity.class, next).setup().get();
		assertEquals("宠物达人", text(edit, R.id.edtTxt_upinfo_nkname));
		type(edit, R.id.edtTxt_upinfo_nkname, "豆豆妈");
		click(edit, R.id.btn_upinfo_save);
		TestServer.waitFor(edit::isFinishing);
		assertEquals(200, shadowOf(edit).getResultCode());
		assertEquals("豆豆妈", user("13800000000").get("user_name").getAsString());
		shadowOf(set).receiveResult(next, 200, null);
		assertEquals("豆豆妈", text(set, R.id.txt_set_nickname));
	}

	@Test
	public void logoutForgetsTheUserAndOpensLogin() throws Exception {
		logIn("1");
		user("13800000000").addProperty("pushid", "device-1");
		Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		click(set, R.id.text_exit);
		TestServer.waitFor(set::isFinishing);
		assertEquals("", cache("user_id"));
		assertEquals("", cache("r_token"));
		assertEquals("", user("13800000000").get("pushid").getAsString());
		nextStarted(set, LoginActivity.class);
	}

	@Test
	public void updateDialogShowsTheReleaseNotes() throws Exception {
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		boolean[] yes = new boolean[1];
		TishiDg dg = new TishiDg();
		dg.showNormalDialog(main, () -> yes[0] = true, () -> { });
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof TishiDialog);
		String notes = Server.data().getAsJsonObject("appupdate").getAsJsonObject("android").get("app_con").getAsString();
		TestServer.waitFor(() -> notes.equals(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString()));
		dialog.findViewById(R.id.yes).performClick();
		assertTrue(yes[0]);
		dialog.findViewById(R.id.rl_bg).performClick();
		assertFalse(dialog.isShowing());
	}

	// ---- helpers ----

	/** The server's user with this mobile number, or null. */
	private static JsonObject user(String mobile) {
		return find("users", "user_mobile", mobile);
	}

	/** How many rows of a server list belong to user 1. */
	private static String count(String list) {
		int n = 0;
		for (JsonElement e : Server.data().getAsJsonArray(list)) {
			n += "1".equals(e.getAsJsonObject().get("userid").getAsString()) ? 1 : 0;
		}
		return String.valueOf(n);
	}

	/** The code the SMS stand-in sent to phone, read from the server's store once it is there. */
	@SuppressWarnings("unchecked")
	static String smsCode(String phone) throws Exception {
		Field f = Server.class.getDeclaredField("store");
		f.setAccessible(true);
		Object store = f.get(null);
		Field c = store.getClass().getDeclaredField("smsCodes");
		c.setAccessible(true);
		Map<String, String> codes = (Map<String, String>) c.get(store);
		TestServer.waitFor(() -> codes.get(phone) != null);
		TestServer.waitForToast("验证码已发送到您的手机，请注意查收");
		return codes.get(phone);
	}

	private static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}
}
