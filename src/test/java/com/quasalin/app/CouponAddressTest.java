/*
 * Tests the coupon and delivery-address screens against the TestServer data, each test logging in
 * itself and then checking both the views and the records the server holds. Checkout flows start
 * from buyNow, which builds BlanceActivity as the goods page would. Child screens are built from
 * the intents the parent started, and their results are fed back with receiveResult, so the test
 * carries each hop between activities. Records are checked through find, heldCoupon, last and
 * address, and a null lookup means the record was deleted. redeem and couponTab wrap the code
 * dialog and the old coupon tab.
 */
package com.quasalin.app;

import static com.quasalin.app.TestServer.find;
import static com.quasalin.app.TestServer.heldCoupon;
import static com.quasalin.app.TestServer.laidOutRow;
import static com.quasalin.app.TestServer.last;
import static com.quasalin.app.TestServer.logIn;
import static com.quasalin.app.TestServer.nextStarted;
import static com.quasalin.app.TestServer.pickCity;
import static com.quasalin.app.TestServer.text;
import static com.quasalin.app.TestServer.texts;
import static com.quasalin.app.TestServer.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.viewpager.FragmentUserCoupon;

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
 * Coupons (coupon centre, my coupons, choosing a coupon at checkout, the old coupon tab) and delivery
 * addresses (list, default, delete, add, pick for checkout; the shop form's address picker), each run
 * against the server replacement as user 1 (13800000000), who holds coupons 1 (usable) and 5 (expired)
 * and addresses 1 (上海, default) and 2 (北京).
 */
@RunWith(RobolectricTestRunner.class)
public class CouponAddressTest {

	/**
	 * No one is logged in here: each test chooses its user, and the shop-form address test runs
	 * with none.
	 */
	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	@After
	public void tearDown() throws Exception {
		// Lets work a test left running finish before the next test starts.
		TestServer.settle();
	}

	// ---- coupons ----

	@Test
	public void couponCentreClaimsACouponForTheUser() throws Exception {
		logIn("1");
		Activity a = Robolectric.buildActivity(CouponCenterActivity.class).setup().get();
		AdapterView<?> list = a.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// User 1 can claim one coupon, coupon 2, in the centre.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(texts(laidOutRow(list, 0)).contains("新人专享券"));

		// Claiming the only offer empties the list, so its empty view shows and user 1 now holds
		// coupon 2.
		shadowOf(list).performItemClick(0);
		TestServer.waitForToast("领取成功");
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_null).getVisibility());
		assertNotNull(heldCoupon("1", "2"));

		// The view link opens the user's own coupon list.
		a.findViewById(R.id.tv_chakan).performClick();
		nextStarted(a, MyCouponActivity.class);
	}

	@Test
	public void goodsDetailOffersPlatformCouponsToClaim() throws Exception {
		logIn("1");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), GoodsDetaileActivity.class).putExtra("goods_id", "101");
		Activity a = Robolectric.buildActivity(GoodsDetaileActivity.class, in).setup().get();
		View offer = a.findViewById(R.id.lLay_pingtai_coupon);
		// The platform-coupon entry becomes visible only after the goods detail has loaded.
		TestServer.waitFor(() -> offer.getVisibility() == View.VISIBLE);
		offer.performClick();
		// The offers appear in a dialog whose list fills asynchronously, so its adapter is polled
		// first.
		AdapterView<?> list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_balance_content);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View r = laidOutRow(list, 0);
		assertTrue(texts(r).contains("新人专享券"));
		TextView claim = r.findViewById(R.id.tv_qushi);
		assertEquals("立即领取", claim.getText().toString());
		claim.performClick();
		TestServer.waitForToast("领取成功");
		// After a claim the row's label switches to the claimed text.
		assertEquals("已领取", claim.getText().toString());
		assertNotNull(heldCoupon("1", "2"));
		// scrolled away and back, the row still shows the coupon as claimed
		((android.widget.Adapter) list.getAdapter()).getView(0, r, list);
		// Rebinding through getView with the same row as convertView must keep the claimed label,
		// so the claim state lives in the adapter's data as well as on the view.
		assertEquals("已领取", claim.getText().toString());
	}

	@Test
	public void myCouponsListsUsableRedeemsACodeAndGoesShopping() throws Exception {
		logIn("1");
		Activity a = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		AdapterView<?> list = a.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// Before redeeming, user 1 has a single usable coupon.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(texts(laidOutRow(list, 0)).contains("平台通用券"));

		redeem(a, "PET2017");
		TestServer.waitForToast("兑换成功");
		// A successful code adds coupon 3 to the user, and the list refreshes to two rows.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
		assertTrue(texts(laidOutRow(list, 1)).contains("兑换专享券"));
		assertNotNull(heldCoupon("1", "3"));

		// "use now" on a usable coupon goes back to the shop's home tab
		shadowOf(list).performItemClick(0);
		// Tapping a usable coupon finishes the list, opens MainActivity and stores "1" under
		// huishou.
		assertTrue(a.isFinishing());
		nextStarted(a, MainActivity.class);
		assertEquals("1", CacheUtils.getString(a, "huishou", ""));
	}

	@Test
	public void myCouponsRefusesBadCodesAndDeletesAnExpiredCoupon() throws Exception {
		logIn("1");
		Activity a = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		AdapterView<?> usable = a.findViewById(R.id.lv_list);
		TestServer.waitFor(() -> usable.getAdapter() != null);

		// A blank code is refused at once, before any request, so the toast is read without
		// waiting.
		redeem(a, "  ");
		assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());
		redeem(a, "NOSUCHCODE");
		TestServer.waitForToast("兑换码无效");
		redeem(a, "PET2017");
		TestServer.waitForToast("兑换成功");
		// The lower-case form of the redeemed code is reported as already redeemed.
		redeem(a, "pet2017");
		TestServer.waitForToast("该兑换码已兑换");
		TestServer.settle(); // the usable list the redeemed code refreshed has come (it would fill the next tab)

		// the expired tab lists coupon 5; its swipe menu asks first, then deletes it on the server
		a.findViewById(R.id.Rel_guo).performClick();
		AdapterView<?> expired = a.findViewById(R.id.lv_fucoupon_content);
		// The expired tab fills asynchronously, so both the adapter and its single row are
		// awaited.
		TestServer.waitFor(() -> expired.getAdapter() != null && expired.getAdapter().getCount() == 1);
		assertTrue(texts(laidOutRow(expired, 0)).contains("达人宠物店铺券"));
		withText(laidOutRow(expired, 0), "删除").performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定删除优惠券么？", ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
		// As in the other confirm dialogs, the no button carries out the deletion.
		ask.findViewById(R.id.no).performClick();
		TestServer.waitForToast("删除成功");
		// Coupon 5 is removed from the user's holdings and from the expired list.
		assertEquals(null, heldCoupon("1", "5"));
		assertEquals(0, expired.getAdapter().getCount());
	}

	@Test
	public void checkoutCouponChoiceIsHandedBackAndChangesTheTotal() throws Exception {
		logIn("1");
		// buy goods 102 now (239.00, free shipping): the usable platform coupon (满99减10) is taken by default
		Activity blance = buyNow("102", "1", null);
		TextView total = blance.findViewById(R.id.tv_total);
		// Goods 102 costs 239.00 with free shipping, and the default coupon takes 10 off, giving
		// 229.00.
		TestServer.waitFor(() -> total.getText().toString().equals("229.00"));
		assertEquals("满99减10", ((TextView) blance.findViewById(R.id.tv_bal_ptyhq_title)).getText().toString());

		blance.findViewById(R.id.lLay_bal_ptyhq).performClick();
		Intent pick = nextStarted(blance, UseCouponActivity.class);
		Activity use = Robolectric.buildActivity(UseCouponActivity.class, pick).setup().get();
		AdapterView<?> list = use.findViewById(R.id.lv_list);
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0); // unchoose the coupon taken by default
		use.findViewById(R.id.tv_que).performClick();
		// Confirming with nothing chosen returns 200 and is_use "0".
		assertEquals(200, shadowOf(use).getResultCode());
		Intent back = shadowOf(use).getResultIntent();
		assertEquals("0", back.getStringExtra("is_use"));
		// Handing that back shows the unused label and restores the total to 239.00.
		shadowOf(blance).receiveResult(pick, 200, back);
		assertEquals("不使用", ((TextView) blance.findViewById(R.id.tv_bal_ptyhq_title)).getText().toString());
		assertEquals("239.00", total.getText().toString());

		// the order made is charged in full and leaves the coupon unused
		blance.findViewById(R.id.tv_to_pay).performClick();
		TestServer.waitFor(blance::isFinishing);
		assertEquals("239.00", last("orders").getAsJsonObject("dp").get("dp_price").getAsString());
		// The order is charged the full 239.00, and coupon 1 keeps state "0", so it was not
		// consumed.
		assertEquals("0", heldCoupon("1", "1").get("state").getAsString());
	}

	@Test
	public void aCouponCoversTheGoodsButTheFreightIsChargedAsTheCheckoutShows() throws Exception {
		logIn("1");
		JsonObject coupon = find("coupons", "coupon_id", "1"); // made larger than the goods' total, for any amount
		// With annul 50 and meet 0 the coupon applies with no threshold and exceeds goods 105's
		// 29.90; the goods part drops to zero and only the 6.00 freight remains.
		coupon.addProperty("coupon_annul", "50");
		coupon.addProperty("coupon_meet", "0");
		Activity blance = buyNow("105", "1", null); // 29.90 and 6.00 freight
		TestServer.waitFor(() -> text(blance, R.id.tv_total).equals("6.00"));
		blance.findViewById(R.id.tv_to_pay).performClick();
		TestServer.waitFor(blance::isFinishing);
		// The stored order is charged the same 6.00 the checkout showed.
		assertEquals("6.00", last("orders").getAsJsonObject("dp").get("dp_price").getAsString());
	}

	@Test
	public void oldCouponTabShowsWhetherTheUserHasCoupons() throws Exception {
		logIn("1");
		// For user 1 the usable tab hides tv_null and shows its list.
		FragmentUserCoupon usable = couponTab(0);
		View none = usable.getView().findViewById(R.id.tv_null);
		View list = usable.getView().findViewById(R.id.swip_user_honepage);
		TestServer.waitFor(() -> none.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, list.getVisibility());

		// User 3 holds no coupon, so the used/expired tab shows its empty view and hides its list.
		logIn("3"); // holds no coupon
		FragmentUserCoupon empty = couponTab(1);
		View none3 = empty.getView().findViewById(R.id.tv_null);
		View list3 = empty.getView().findViewById(R.id.swip_user_honepage);
		TestServer.waitFor(() -> list3.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, none3.getVisibility());
	}

	// ---- addresses ----

	@Test
	public void addressListSetsTheDefaultAndDeletes() throws Exception {
		logIn("1");
		Activity a = Robolectric.buildActivity(AddrListActivity.class).setup().get();
		AdapterView<?> list = a.findViewById(R.id.lv_addrl_content);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Each row joins province, city and detail; the default address, 上海, comes first.
		assertEquals("上海市 上海市 浦东新区世纪大道100号", text(laidOutRow(list, 0), R.id.tv_addrli_adsdel));

		// making 北京 the default: the server keeps one default, the list reloads with it first
		Object before = list.getAdapter();
		laidOutRow(list, 1).findViewById(R.id.chk_addrli_def).performClick();
		TestServer.waitFor(() -> list.getAdapter() != before);
		assertEquals("北京市 北京市 朝阳区建国路88号", text(laidOutRow(list, 0), R.id.tv_addrli_adsdel));
		// The server now stores ad_mrdz "1" on address 2 and "2" on address 1.
		assertEquals("1", address("2").get("ad_mrdz").getAsString());
		assertEquals("2", address("1").get("ad_mrdz").getAsString());

		// deleting asks first
		laidOutRow(list, 1).findViewById(R.id.lLay_addrli_delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您确定要删除吗？", ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
		// The no button confirms the deletion, leaving one row and no address 1 on the server.
		ask.findViewById(R.id.no).performClick();
		TestServer.waitForToast("删除成功");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(null, address("1"));
	}

	@Test
	public void addressListAddsAnAddressThroughTheForm() throws Exception {
		logIn("3"); // has no address yet
		Activity a = Robolectric.buildActivity(AddrListActivity.class).setup().get();
		View none = a.findViewById(R.id.lLay_addrl_null);
		// User 3 has no address, so the empty view shows once the list has loaded.
		TestServer.waitFor(() -> none.getVisibility() == View.VISIBLE);

		a.findViewById(R.id.tv_add).performClick();
		Intent add = nextStarted(a, AddAddressActivity.class);
		Activity form = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
		((EditText) form.findViewById(R.id.et_addaddr_name)).setText("汪星人");
		((EditText) form.findViewById(R.id.et_addaddr_tel)).setText("13900000002");
		((EditText) form.findViewById(R.id.et_addaddr_adres)).setText("武侯区天府大道300号");
		form.findViewById(R.id.btn_addaddr_save).performClick();
		// Name, phone and detail alone are not enough; saving without a region is refused.
		assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.relLay_addaddr_ssq).performClick();
		// pickCity chooses the province and then the city in the region dialog.
		pickCity(ShadowDialog.getLatestDialog().findViewById(R.id.lv_ssq_content), "四川省", "成都市");
		assertEquals("四川省 成都市", ((TextView) form.findViewById(R.id.tv_addaddr_ssq)).getText().toString());
		form.findViewById(R.id.btn_addaddr_save).performClick();
		// A complete form saves and finishes with result 200.
		TestServer.waitFor(form::isFinishing);
		assertEquals(200, shadowOf(form).getResultCode());

		// Result code 200 with no data is enough for the list to reload, showing the new address
		// and hiding the empty view.
		shadowOf(a).receiveResult(add, 200, null);
		AdapterView<?> list = a.findViewById(R.id.lv_addrl_content);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals("四川省 成都市 武侯区天府大道300号", text(laidOutRow(list, 0), R.id.tv_addrli_adsdel));
		assertEquals(View.GONE, none.getVisibility());
	}

	@Test
	public void checkoutPicksAnotherAddressFromTheList() throws Exception {
		logIn("1");
		Activity blance = buyNow("102", "1", null);
		TextView addr = blance.findViewById(R.id.txt_bal_addr);
		// The checkout starts on the default address, 上海.
		TestServer.waitFor(() -> addr.getText().toString().startsWith("上海市"));

		blance.findViewById(R.id.lLay_bal_adds).performClick();
		Intent pick = shadowOf(blance).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(AddrListActivity.class, pick).setup().get();
		AdapterView<?> list = a.findViewById(R.id.lv_addrl_content);
		TestServer.waitFor(() -> list.getAdapter() != null);
		// Picking the second row, 北京, finishes the list with 100.
		shadowOf(list).performItemClick(1);
		assertTrue(a.isFinishing());
		assertEquals(100, shadowOf(a).getResultCode());

		TextView num = blance.findViewById(R.id.tv_nowbuy_spnum);
		num.setText(""); // filled again once the settlement is fetched for the new address
		shadowOf(blance).receiveResult(pick, 100, shadowOf(a).getResultIntent());
		assertEquals("北京市 北京市 朝阳区建国路88号", addr.getText().toString());
		// The settlement for the new address is awaited before paying, so the order is made
		// against it.
		TestServer.waitFor(() -> num.getText().length() > 0);
		// the order goes to the address picked
		blance.findViewById(R.id.tv_to_pay).performClick();
		TestServer.waitFor(blance::isFinishing);
		JsonObject order = last("orders");
		// The order records the picked address as its list_adres.
		assertEquals("北京市 北京市 朝阳区建国路88号", order.get("list_adres").getAsString());
	}

	@Test
	public void shopFormAddressTakesTheTypedDetail() throws Exception {
		// An empty address extra starts the shop form with no detail.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), GerenAddressActivity.class).putExtra("address", "");
		Activity a = Robolectric.buildActivity(GerenAddressActivity.class, in).setup().get();
		// Saving with no detail typed is refused.
		a.findViewById(R.id.tv_save).performClick();
		assertEquals("请您输入详细地址", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.Rel_address).performClick();
		pickCity(ShadowDialog.getLatestDialog().findViewById(R.id.lv_ssq_content), "江苏省", "苏州市");
		assertEquals("江苏省 苏州市", ((TextView) a.findViewById(R.id.tv_address)).getText().toString());

		((EditText) a.findViewById(R.id.et_xiangxi)).setText("工业园区星湖街1号");
		// Saving finishes with 100 and returns only the typed detail in address, without the
		// picked region.
		a.findViewById(R.id.tv_save).performClick();
		assertTrue(a.isFinishing());
		assertEquals(100, shadowOf(a).getResultCode());
		assertEquals("工业园区星湖街1号", shadowOf(a).getResultIntent().getStringExtra("address"));
	}

	// ---- helpers ----

	/** BlanceActivity as GoodsDetaileActivity starts it for "buy now". */
	private static Activity buyNow(String goodsId, String num, String spec) throws Exception {
		// The spec may be null; every caller here passes null.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), BlanceActivity.class);
		Bundle b = new Bundle();
		b.putString("type", "goods");
		// p_userid is the owner of the goods' shop, found by owner().
		b.putString("p_userid", owner(goodsId));
		b.putString("num", num);
		b.putString("p_id", goodsId);
		b.putString("spe", spec);
		in.putExtras(b);
		return Robolectric.buildActivity(BlanceActivity.class, in).setup().get();
	}

	private static String owner(String goodsId) {
		// Follows the goods' p_dpid to its shop and returns that shop's user_id.
		String dp = find("goods", "p_id", goodsId).get("p_dpid").getAsString();
		return find("shops", "dp_id", dp).get("user_id").getAsString();
	}

	private void redeem(Activity a, String code) {
		// Opens the code dialog, types the code and confirms; it waits for nothing, so callers
		// wait for the resulting toast.
		a.findViewById(R.id.tv_duihuan).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_add_input)).setText(code);
		d.findViewById(R.id.tv_add_yes).performClick();
	}

	/** The old coupon tab (index 0 usable, else used/expired), hosted as its pager would show it. */
	private static FragmentUserCoupon couponTab(int index) {
		// A bare FragmentActivity hosts the tab in place of its pager.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentUserCoupon f = new FragmentUserCoupon();
		Bundle args = new Bundle();
		args.putInt(FragmentUserCoupon.INTENT_INT_INDEX, index);
		f.setArguments(args);
		// commitNow attaches the fragment synchronously, and the looper idle runs the work it
		// posts, so getView is not null and loading has begun when the fragment is returned.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		ShadowLooper.idleMainLooper();
		return f;
	}

	private static JsonObject address(String id) {
		// Returns null once the address has been deleted, which the tests use as their deletion
		// check.
		return find("addresses", "ad_id", id);
	}
}
