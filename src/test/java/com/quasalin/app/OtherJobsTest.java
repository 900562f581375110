/*
 * Covers favourites, rescue and lost-pet notices with their pickers, the photo contest, web pages
 * and shared dialogs and popups under Robolectric. Tests start a screen with start(), after logIn
 * when a user is needed, since setUp starts the server without a session. They then drive the
 * views or answer the screen's activity requests with receiveResult. The checks are toasts,
 * started Intents, result codes and the records written into Server.data(), read through last,
 * find and favs. Reflection (field) and the view walks all and menuItem reach adapters and
 * swipe-menu items that the screens don't expose.
 */
package com.quasalin.app;

import static com.quasalin.app.TestServer.fetch;
import static com.quasalin.app.TestServer.find;
import static com.quasalin.app.TestServer.last;
import static com.quasalin.app.TestServer.logIn;
import static com.quasalin.app.TestServer.nextStarted;
import static com.quasalin.app.TestServer.pickCity;
import static com.quasalin.app.TestServer.pickPicture;
import static com.quasalin.app.TestServer.picture;
import static com.quasalin.app.TestServer.row;
import static com.quasalin.app.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasalin.app.adapter.CollectGoodsAdapter;
import com.quasalin.app.adapter.CollectStoreAdapter;
import com.quasalin.app.czHuoti.HuotiIndex;
import com.quasalin.app.czHuoti.NewBIZStoreActivity;
import com.quasalin.app.czServer.Server_detail;
import com.quasalin.app.czServer.adapter.OsListAdapterCo;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.app.viewpager.CollectBabyFragment;
import com.quasalin.app.viewpager.CollectContentFragment;
import com.quasalin.app.viewpager.CollectStoreFragment;
import com.quasalin.server.Server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Favourites (goods, services, shops), lost-pet and rescue notices with their pickers, the photo contest,
 * web views, the "coming soon" page, and the generic dialogs and popups as the screens use them. Seed user 1
 * keeps goods 108 and 102, service 4 and shops 3 and 2; user 2 has a contest entry.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {

	/**
	 * Only the server is started here. Tests that need a user call logIn themselves, and
	 * contestPageLeadsToSubmissionOrLogin begins logged out on purpose.
	 */
	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	/**
	 * TestServer.settle is called after every test.
	 */
	@After
	public void tearDown() throws Exception {
		TestServer.settle();
	}

	// ---- favourites ----

	@Test
	public void favouriteGoodsAndServicesAreListedAndOpened() throws Exception {
		// Type "1" opens the goods favourites, in the order given by the two title assertions. The
		// first row opens goods 108. The tv_page_select_store button then switches to the single
		// favourite service, whose row opens Server_detail with osid "4".
		logIn("1");
		Activity a = start(CollectGoodsActivity.class, "type", "1");
		ListView goods = (ListView) a.findViewById(R.id.mlv_collect_content);
		TestServer.waitFor(() -> goods.getAdapter() != null);
		assertEquals(2, goods.getAdapter().getCount());
		assertEquals("纯种柯基幼犬", text(row(goods, 0), R.id.tv_item_cd_goods_title));
		assertEquals("成犬牛肉味全价粮 10kg", text(row(goods, 1), R.id.tv_item_cd_goods_title));
		goods.performItemClick(row(goods, 0), 0, 0);
		Intent detail = nextStarted(a, GoodsDetaileActivity.class);
		assertEquals("108", detail.getStringExtra("goods_id"));

		a.findViewById(R.id.tv_page_select_store).performClick();
		ListView serves = (ListView) a.findViewById(R.id.mlv_item_store_content);
		TestServer.waitFor(() -> serves.getAdapter() != null);
		assertEquals(1, serves.getAdapter().getCount());
		serves.performItemClick(row(serves, 0), 0, 0);
		Intent serve = nextStarted(a, Server_detail.class);
		assertEquals("4", serve.getStringExtra("osid"));
	}

	@Test
	public void favouriteServiceIsDroppedThroughItsSwipeMenu() throws Exception {
		logIn("1");
		Activity a = start(CollectGoodsActivity.class, "type", "2");
		ListView serves = (ListView) a.findViewById(R.id.mlv_item_store_content);
		TestServer.waitFor(() -> serves.getAdapter() != null && serves.getAdapter().getCount() == 1);
		// Finds the swipe menu's delete item by its text among the row's views and clicks it. The
		// check afterwards searches the serialised favserves array for any entry of user 1.
		menuItem(row(serves, 0), "删除").performClick();
		TestServer.waitFor(() -> serves.getAdapter().getCount() == 0);
		assertFalse(Server.data().getAsJsonArray("favserves").toString().contains("\"userid\":\"1\""));
	}

	@Test
	public void chosenFavouriteGoodsAreDroppedTogetherAfterConfirming() throws Exception {
		// Pressing the edit toggle must turn its label into cancel and show the bottom bar.
		logIn("1");
		Activity a = start(CollectGoodsActivity.class, "type", "1");
		ListView goods = (ListView) a.findViewById(R.id.mlv_collect_content);
		TestServer.waitFor(() -> goods.getAdapter() != null);
		TextView edit = (TextView) a.findViewById(R.id.tv_bianji);
		edit.performClick();
		assertEquals("取消", edit.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.Rel_Bian).getVisibility());

		// Deleting with nothing selected shows the nothing-selected dialog, and its yes button
		// only closes it.
		a.findViewById(R.id.tv_del).performClick();
		Dialog none = ShadowDialog.getLatestDialog();
		assertEquals("您未选择收藏信息", text(none, R.id.tv_msg));
		none.findViewById(R.id.yes).performClick();
		assertFalse(none.isShowing());

		// In edit mode a row click selects the row instead of opening goods. The selection text
		// counts one item.
		goods.performItemClick(row(goods, 0), 0, 0);
		assertEquals("已选中1个", text(a, R.id.tv_b_num));
		a.findViewById(R.id.tv_del).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您确定要删除吗？", text(confirm, R.id.tv_msg));
		assertEquals("确定", text(confirm, R.id.no));
		// In this confirm dialog the view with id no carries the confirm label, so it is the view
		// that performs the delete. Afterwards the edit label reverts and one goods favourite of
		// user 1 remains.
		confirm.findViewById(R.id.no).performClick();
		TestServer.waitForToast("删除成功");
		TestServer.waitFor(() -> goods.getAdapter().getCount() == 1);
		assertEquals("成犬牛肉味全价粮 10kg", text(row(goods, 0), R.id.tv_item_cd_goods_title));
		assertEquals("多选", edit.getText().toString());
		assertEquals(1, favs("favgoods", "1").size());
	}

	@Test
	public void favouriteGoodsRowDropsItsGoods() throws Exception {
		logIn("1");
		Activity a = start(CollectGoodsActivity.class, "type", "1");
		ListView goods = (ListView) a.findViewById(R.id.mlv_collect_content);
		TestServer.waitFor(() -> goods.getAdapter() != null);
		((CollectGoodsAdapter) goods.getAdapter()).cancleCollect("108", 0);
		TestServer.waitFor(() -> goods.getAdapter().getCount() == 1);
		assertEquals("102", favs("favgoods", "1").get(0).get("p_id").getAsString());
	}

	@Test
	public void favouriteServiceRowDropsItsService() throws Exception {
		logIn("1");
		Activity a = start(CollectGoodsActivity.class, "type", "2");
		ListView serves = (ListView) a.findViewById(R.id.mlv_item_store_content);
		TestServer.waitFor(() -> serves.getAdapter() != null && serves.getAdapter().getCount() == 1);
		// Goes through the activity's own adapter field, since a SwipeMenuListView returns a
		// wrapper from getAdapter. Removing service "4" at row 0 must empty both the list and user
		// 1's favserves.
		OsListAdapterCo adapter = (OsListAdapterCo) field(a, "olap");
		adapter.collectfuwu("4", 0);
		TestServer.waitFor(() -> serves.getAdapter().getCount() == 0);
		assertEquals(0, favs("favserves", "1").size());
	}

	@Test
	public void followedShopsAreListedOpenedAndUnfollowed() throws Exception {
		logIn("1");
		// The first followed shop row must show shop 3 and a goods count. Its shop button opens
		// NewBIZStoreActivity with sid "3", and deleting that row through the swipe menu leaves
		// shop 2 alone in the list and in favshops.
		Activity a = start(FollowdpActivity.class, "type", "2");
		ListView shops = (ListView) a.findViewById(R.id.mlv_item_store_content);
		TestServer.waitFor(() -> shops.getAdapter() != null);
		assertEquals(2, shops.getAdapter().getCount());
		View first = row(shops, 0);
		assertEquals("汪星人犬舍", text(first, R.id.tv_item_collect_name));
		assertTrue(text(first, R.id.tv_item_collect_bbnum).startsWith("宝贝数量 "));
		first.findViewById(R.id.tv_item_collect_dpjd).performClick();
		Intent shop = nextStarted(a, NewBIZStoreActivity.class);
		assertEquals("3", shop.getStringExtra("sid"));

		menuItem(row(shops, 0), "删除").performClick();
		TestServer.waitFor(() -> shops.getAdapter().getCount() == 1);
		assertEquals("萌宠小铺", text(row(shops, 0), R.id.tv_item_collect_name));
		assertEquals(1, favs("favshops", "1").size());
	}

	@Test
	public void followedShopRowUnfollowsItsShop() throws Exception {
		logIn("1");
		Activity a = start(FollowdpActivity.class, "type", "2");
		ListView shops = (ListView) a.findViewById(R.id.mlv_item_store_content);
		TestServer.waitFor(() -> shops.getAdapter() != null);
		// Unfollows shop "2" at row 1, the second row, which leaves shop 3 as user 1's only
		// followed shop.
		CollectStoreAdapter adapter = (CollectStoreAdapter) field(a, "storeAdapter");
		adapter.collectStore("2", 1);
		TestServer.waitFor(() -> shops.getAdapter().getCount() == 1);
		assertEquals("3", favs("favshops", "1").get(0).get("dp_id").getAsString());
	}

	@Test
	public void favouriteGoodsFragmentListsTheGoods() throws Exception {
		logIn("1");
		// The goods favourites fragment, hosted on its own, must load the same two goods with the
		// same first title as the activity.
		ListView list = addFragment(new CollectBabyFragment(), R.id.mlv_collect_content);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("纯种柯基幼犬", text(row(list, 0), R.id.tv_item_cd_goods_title));
	}

	@Test
	public void followedShopsFragmentListsTheShops() throws Exception {
		logIn("1");
		// The followed-shops fragment must likewise list both shops, starting with shop 3.
		ListView list = addFragment(new CollectStoreFragment(), R.id.mlv_item_store_content);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("汪星人犬舍", text(row(list, 0), R.id.tv_item_collect_name));
	}

	@Test
	public void favouritesTabFragmentListsGoodsOrShopsByItsTab() throws Exception {
		logIn("1");
		// Runs once per tab index, 0 for goods and 1 for shops, passed through INTENT_INT_INDEX.
		// Each pass builds a new fragment and a new host, so the second pass doesn't reuse the
		// first list.
		for (int tab = 0; tab < 2; tab++) {
			CollectContentFragment content = new CollectContentFragment();
			android.os.Bundle args = new android.os.Bundle();
			args.putInt(CollectContentFragment.INTENT_INT_INDEX, tab);
			content.setArguments(args);
			ListView list = addFragment(content, R.id.mlv_collect_content);
			TestServer.waitFor(() -> list.getAdapter() != null);
			assertEquals(tab == 0 ? "纯种柯基幼犬" : "汪星人犬舍",
					text(row(list, 0), tab == 0 ? R.id.tv_item_cd_goods_title : R.id.tv_item_collect_name));
		}
	}

	// ---- lost pets and rescue ----

	@Test
	public void rescueRequestIsPublishedWithDateAreaAndPhoto() throws Exception {
		logIn("1");
		Activity a = start(HelpDogActivity.class);
		((EditText) a.findViewById(R.id.et_jcdog_bt)).setText("小区里受伤的流浪猫");
		// Confirming the date dialog without changing it must fill in today's date in the format
		// that today() builds.
		a.findViewById(R.id.llay_jcdog_date).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_birth_sure).performClick();
		assertEquals(today(), text(a, R.id.tv_jcdog_date));
		pickArea(a, R.id.llay_jcdog_address);
		assertEquals("上海市 上海市", text(a, R.id.tv_jcdog_address));
		((EditText) a.findViewById(R.id.et_jcdog_addrdel)).setText("世纪大道100号");
		((EditText) a.findViewById(R.id.et_jcdog_name)).setText("王女士");
		((EditText) a.findViewById(R.id.et_jcdog_mobile)).setText("13812345678");
		// The uploaded picture's server path is what the notice must store as pet_photopic.
		String pic = pickPhoto(a, R.id.iv_jcdog_pic1);
		((EditText) a.findViewById(R.id.et_jcdog_content)).setText("后腿受伤，需要救助");
		a.findViewById(R.id.btn_jcdog_commite).performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The newest "helppets" record is the one just published. The area is shown with a space
		// but stored as "上海市,上海市", joined by a comma.
		JsonObject n = last("helppets");
		assertEquals("小区里受伤的流浪猫", n.get("pet_title").getAsString());
		assertEquals(today(), n.get("pet_helpdate").getAsString());
		assertEquals("上海市,上海市", n.get("pet_area").getAsString());
		assertEquals(pic, n.get("pet_photopic").getAsString());
		assertTrue(TestServer.sentOverHttps("m=Czpet&a=helppet"));
	}

	@Test
	public void rescueRequestIsRefusedUntilEachFieldIsGood() throws Exception {
		logIn("1");
		Activity a = start(HelpDogActivity.class);
		View commit = a.findViewById(R.id.btn_jcdog_commite);
		commit.performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_jcdog_bt)).setText("走失的狗");
		commit.performClick();
		assertEquals("请选择救助时间", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.llay_jcdog_date).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_birth_sure).performClick();
		commit.performClick();
		assertEquals("请选择救助地区", ShadowToast.getTextOfLatestToast());
		pickArea(a, R.id.llay_jcdog_address);
		((EditText) a.findViewById(R.id.et_jcdog_addrdel)).setText("世纪大道100号");
		((EditText) a.findViewById(R.id.et_jcdog_name)).setText("王女士");
		((EditText) a.findViewById(R.id.et_jcdog_mobile)).setText("1381234");
		commit.performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_jcdog_mobile)).setText("13812345678");
		commit.performClick();
		assertEquals("至少上传一张宠物图片", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals(0, Server.data().has("helppets") ? Server.data().getAsJsonArray("helppets").size() : 0);
	}

	@Test
	public void lostPetNoticeIsPublishedWithSpeciesSexRewardAndPhoto() throws Exception {
		logIn("1");
		Activity a = start(SearchDogActivity.class);
		// The species row starts XcSortGroupActivity for a result. Answering with code 2000, a
		// group name and a breed name makes the screen show the breed.
		a.findViewById(R.id.llay_xdog_cwzl).performClick();
		ShadowActivity.IntentForResult species = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(XcSortGroupActivity.class.getName(), species.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(species.intent, 2000, new Intent().putExtra("groupName", "狗狗").putExtra("childName", "柯基"));
		assertEquals("柯基", text(a, R.id.tv_xdog_cwzl));
		a.findViewById(R.id.llay_xdog_sex).performClick();
		// The df_myself_sex_openPhtots option of the sex dialog is the one that must set the
		// female value shown next.
		ShadowDialog.getLatestDialog().findViewById(R.id.df_myself_sex_openPhtots).performClick();
		assertEquals("母", text(a, R.id.tv_xdog_sex));
		a.findViewById(R.id.llay_xdog_date).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_birth_sure).performClick();
		pickArea(a, R.id.llay_xdog_address);
		((EditText) a.findViewById(R.id.et_xdog_addrdel)).setText("人民广场");
		((EditText) a.findViewById(R.id.et_xdog_name)).setText("李先生");
		((EditText) a.findViewById(R.id.et_xdog_mobile)).setText("13912345678");
		// The reward row starts XDogPayMoneyActivity for a result. Code 100 with the cash kind
		// must reveal the amount row, and submitting without an amount is refused with a toast.
		a.findViewById(R.id.llay_xdog_cjfs).performClick();
		ShadowActivity.IntentForResult reward = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(XDogPayMoneyActivity.class.getName(), reward.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(reward.intent, 100, new Intent().putExtra("payMoney", "现金"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.llay_xdog_cjje).getVisibility());
		String pic = pickPhoto(a, R.id.iv_xdog_pic2);
		((EditText) a.findViewById(R.id.et_xdog_content)).setText("短腿，戴红色项圈");
		View commit = a.findViewById(R.id.btn_xdog_commite);
		commit.performClick();
		assertEquals("请输入酬金金额", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_xdog_cjje)).setText("500");
		commit.performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The stored notice must keep both species levels, the sex, the comma-joined area, the
		// reward kind and amount "500", and the uploaded photo's path.
		JsonObject n = last("lostpets");
		assertEquals("狗狗", n.get("pet_cate_one").getAsString());
		assertEquals("柯基", n.get("pet_cate_two").getAsString());
		assertEquals("母", n.get("pet_sex").getAsString());
		assertEquals("上海市,上海市", n.get("pet_area").getAsString());
		assertEquals("现金", n.get("pet_type").getAsString());
		assertEquals("500", n.get("pet_money").getAsString());
		assertEquals(pic, n.get("pet_photopic").getAsString());
	}

	@Test
	public void rewardPickerReturnsTheChosenKind() throws Exception {
		// Choosing the other-reward option must finish the picker at once with result code 100 and
		// that kind under payMoney.
		Activity a = start(XDogPayMoneyActivity.class);
		a.findViewById(R.id.llay_paymoney_qt).performClick();
		assertTrue(a.isFinishing());
		assertEquals(100, shadowOf(a).getResultCode());
		assertEquals("其他", shadowOf(a).getResultIntent().getStringExtra("payMoney"));
	}

	@Test
	public void speciesGroupPickerOpensItsBreedsAndPassesThePickUp() throws Exception {
		// Row 1 of the groups is the cat group. Clicking it starts XcSortChildActivity with that
		// group's name and a JSON of only its breeds, so a dog breed must not appear. The breed
		// picker's 2000 answer is passed through unchanged: same code, same group and breed.
		Activity a = start(XcSortGroupActivity.class);
		ListView groups = (ListView) a.findViewById(R.id.mlv_xcgroup_name);
		TestServer.waitFor(() -> groups.getAdapter() != null);
		assertEquals("狗狗", text(row(groups, 0), R.id.tv_item_xcgroup_name));
		assertEquals("猫咪", text(row(groups, 1), R.id.tv_item_xcgroup_name));
		groups.performItemClick(row(groups, 1), 1, 1);
		ShadowActivity.IntentForResult child = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(XcSortChildActivity.class.getName(), child.intent.getComponent().getClassName());
		assertEquals("猫咪", child.intent.getStringExtra("groupName"));
		assertTrue(child.intent.getStringExtra("json").contains("布偶猫"));
		assertFalse(child.intent.getStringExtra("json").contains("柯基"));
		shadowOf(a).receiveResult(child.intent, 2000, new Intent().putExtra("groupName", "猫咪").putExtra("childName", "布偶猫"));
		assertTrue(a.isFinishing());
		assertEquals(2000, shadowOf(a).getResultCode());
		assertEquals("布偶猫", shadowOf(a).getResultIntent().getStringExtra("childName"));
		assertEquals("猫咪", shadowOf(a).getResultIntent().getStringExtra("groupName"));
	}

	@Test
	public void breedPickerFiltersByTextAndReturnsThePick() throws Exception {
		// The breed picker reads its list from the "sondata" array of the json extra. Typing one
		// character narrows the three breeds to the one containing it, after the looper is idled
		// for the filter. Clicking that breed returns code 2000 with both names.
		String json = "{\"sondata\":[{\"cat_id\":\"1101\",\"cat_name\":\"金毛\"},{\"cat_id\":\"1103\",\"cat_name\":\"柯基\"},"
				+ "{\"cat_id\":\"1104\",\"cat_name\":\"哈士奇\"}]}";
		Activity a = start(XcSortChildActivity.class, "groupName", "狗狗", "json", json);
		ListView breeds = (ListView) a.findViewById(R.id.mlv_xcchild_name);
		assertEquals(3, breeds.getAdapter().getCount());
		((EditText) a.findViewById(R.id.edtTxt_xcchild_goods)).setText("柯");
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(1, breeds.getAdapter().getCount());
		assertEquals("柯基", text(row(breeds, 0), R.id.tv_item_xcchild_name));
		breeds.performItemClick(row(breeds, 0), 0, 0);
		assertEquals(2000, shadowOf(a).getResultCode());
		assertEquals("柯基", shadowOf(a).getResultIntent().getStringExtra("childName"));
		assertEquals("狗狗", shadowOf(a).getResultIntent().getStringExtra("groupName"));
	}

	@Test
	public void petTypePickerReturnsKindAndBreed() throws Exception {
		// The group and child rows are built by calling the adapter's getGroupView and
		// getChildView directly with no recycled view. Child 1 of group 1 is the breed, and its
		// result area finishes the picker with code 2000 and both names.
		Activity a = start(PetTypeActivity.class);
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.lv_pettype_content);
		TestServer.waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals("猫咪", text(adapter.getGroupView(1, false, null, list), R.id.tv_pet_group_catname));
		View breed = adapter.getChildView(1, 1, false, null, list);
		assertEquals("布偶猫", text(breed, R.id.tv_pet_child_catname));
		breed.findViewById(R.id.llay_childer_pet_result).performClick();
		assertTrue(a.isFinishing());
		assertEquals(2000, shadowOf(a).getResultCode());
		assertEquals("猫咪", shadowOf(a).getResultIntent().getStringExtra("groupName"));
		assertEquals("布偶猫", shadowOf(a).getResultIntent().getStringExtra("childName"));
	}

	// ---- photo contest ----

	@Test
	public void contestPageLeadsToSubmissionOrLogin() throws Exception {
		// The contest page's WebView URL is fetched from the test server to show the seeded entry
		// is served there. The submit button needs a session: before logIn it opens LoginActivity,
		// after it SubmissionActivity, and the page stays open.
		Activity a = start(PhotographyActivity.class);
		String url = shadowOf((WebView) a.findViewById(R.id.cwb_graphy_content)).getLastLoadedUrl();
		assertEquals("http://api.petapp.example/index.php?m=Hfive&a=culture", url);
		assertTrue(fetch(url).contains("我家猫咪的午后时光"));
		a.findViewById(R.id.tv_graphy_commite).performClick();
		nextStarted(a, LoginActivity.class);
		logIn("1");
		a.findViewById(R.id.tv_graphy_commite).performClick();
		nextStarted(a, SubmissionActivity.class);
		assertFalse(a.isFinishing());
	}

	@Test
	public void contestEntryIsUploadedSubmittedAndShown() throws Exception {
		logIn("1");
		Activity a = start(SubmissionActivity.class);
		// The form root only turns visible once the screen has checked the user, so the test waits
		// for it before pressing anything.
		TestServer.waitFor(() -> a.findViewById(R.id.llay_verify_root).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.btn_submission_commite).performClick();
		assertEquals("最少添加一组投稿信息", ShadowToast.getTextOfLatestToast());

		// The first picture slot opens a chooser dialog whose content item starts an
		// ACTION_GET_CONTENT request. The test answers it with a file Uri of the test picture.
		a.findViewById(R.id.iv_submission_pic1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.content).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		((EditText) a.findViewById(R.id.et_submission_explain1)).setText("晒太阳的柯基");
		TestServer.waitFor(() -> { // the upload shows no progress: the form takes the entry once its answer is in
			a.findViewById(R.id.btn_submission_commite).performClick();
			return ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submiss_yes) != null;
		});
		// Confirming must finish the form and start the result screen. The newest contest_entries
		// record holds user 1, the caption and a picture path under "culture/".
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submiss_yes).performClick();
		TestServer.waitFor(a::isFinishing);
		Intent result = nextStarted(a, SubmissionResultActivity.class);
		JsonObject entry = last("contest_entries");
		assertEquals("1", entry.get("culture_userid").getAsString());
		assertEquals("晒太阳的柯基", entry.get("culture_con").getAsString());
		assertTrue(entry.get("culture_pic").getAsString().startsWith("culture/"));

		// The result screen, built from the Intent the form started, must list the one entry with
		// its stored culture_number.
		Activity shown = Robolectric.buildActivity(SubmissionResultActivity.class, result).setup().get();
		ListView entries = (ListView) shown.findViewById(R.id.mlv_sub_result_result);
		assertEquals(1, entries.getAdapter().getCount());
		assertEquals("晒太阳的柯基", text(row(entries, 0), R.id.tv_item_sub_result_explain));
		assertEquals(entry.get("culture_number").getAsString(), text(row(entries, 0), R.id.tv_item_sub_result_editnum));
	}

	@Test
	public void contestEntrantIsShownTheirEntryInsteadOfTheForm() throws Exception {
		// User 2 already has an entry, so the form finishes by itself and opens the result screen
		// with that entry and the value 12.
		logIn("2");
		Activity a = start(SubmissionActivity.class);
		TestServer.waitFor(a::isFinishing);
		Intent result = nextStarted(a, SubmissionResultActivity.class);
		Activity shown = Robolectric.buildActivity(SubmissionResultActivity.class, result).setup().get();
		ListView entries = (ListView) shown.findViewById(R.id.mlv_sub_result_result);
		assertEquals("我家猫咪的午后时光", text(row(entries, 0), R.id.tv_item_sub_result_explain));
		assertEquals("12", text(row(entries, 0), R.id.tv_item_sub_result_number));
	}

	@Test
	public void submissionGoodsListShowsTheCategorysGoods() throws Exception {
		// Moves goods 105 into category 34 before the screen loads, so the category list must hold
		// exactly that one item. The test creates and binds a holder for position 0 itself to read
		// its title without depending on layout.
		find("goods", "p_id", "105").addProperty("p_cat", "34");
		Activity a = start(SubmissionDataActivity.class);
		RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getItemCount());
		RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
		list.getAdapter().bindViewHolder(h, 0);
		assertEquals("牛皮磨牙棒 20支装", text(h.itemView, R.id.img_item_sub_data_title));
	}

	// ---- web views and placeholders ----

	@Test
	public void webViewShowsTheGivenPageWithoutTheSitesHeader() throws Exception {
		// After the given URL is loaded, calling onPageFinished must make the screen load a
		// javascript: URL that hides the page's .top element. The close button finishes the
		// screen.
		String url = "http://pet.example/html/shop/index.html";
		Activity a = start(WebViewActivity.class, "url", url);
		WebView web = (WebView) a.findViewById(R.id.webView);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:document.querySelector('.top').style.display = 'none'"));
		a.findViewById(R.id.btn_guan).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void favouriteMerchantsPageIsTheUsersOwn() throws Exception {
		// The page URL must carry userid=1 from the login. In the fetched page, shop 3's name has
		// to come before shop 2's.
		logIn("1");
		Activity a = start(CollectBusinessActivity.class);
		String url = shadowOf((WebView) a.findViewById(R.id.wb_collect_bussiness)).getLastLoadedUrl();
		assertEquals("https://www.service.example/index/index.php?m=Index&a=useryz&userid=1"
				+ "&url=https://www.service.example/index/index.php/Member/sczs1", url);
		String page = fetch(url);
		assertTrue(page, page.indexOf("汪星人犬舍") > 0 && page.indexOf("萌宠小铺") > page.indexOf("汪星人犬舍"));
	}

	@Test
	public void comingSoonPageShowsTheGivenTitle() throws Exception {
		// The title extra is shown as is, and the back area finishes the screen.
		Activity a = start(NullActivity.class, "title", "我的积分");
		assertEquals("我的积分", text(a, R.id.tv_null_title));
		a.findViewById(R.id.relLay_null_back).performClick();
		assertTrue(a.isFinishing());
	}

	// ---- generic dialogs and popups as the screens use them ----

	@Test
	public void hintDialogExplainsTheSortOrderAndCloses() throws Exception {
		// With flag "1", the question icon opens the sort hint dialog. Tapping its background view
		// rl_bg closes it.
		logIn("1");
		Activity a = start(AdddpCateActivity.class, "flag", "1");
		a.findViewById(R.id.img_wen_1).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("排序说明", text(d, R.id.tv_msg));
		assertEquals("设置得数值越小，优先级别越高，排序越靠前。", text(d, R.id.tv_str));
		d.findViewById(R.id.rl_bg).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void reservationFreightWithoutUsableTemplatesShowsTheTemplateHint() throws Exception {
		// User 3's reservation freight screen shows the template hint only after its data loads,
		// so the test waits for a latest dialog that has a yes button. Pressing yes closes it.
		logIn("3");
		Activity a = start(FreightBoardActivity.class, "is_yuyue", "1");
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.findViewById(R.id.yes).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void confirmDialogCannotBeCancelledByATouchOutside() throws Exception {
		logIn("1");
		// In the to-receive tab the single reservation's confirm button opens a dialog that a
		// touch outside can't cancel. Its no button closes it and leaves order_status at "4".
		Activity a = start(com.quasalin.app.czHuoti.YuOrderList.class);
		a.findViewById(R.id.daishouhuo).performClick();
		ListView list = (ListView) a.findViewById(R.id.mai_order_list);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		row(list, 0).findViewById(R.id.tv_que).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(d).isCancelable());
		d.findViewById(R.id.tv_dg_qrsh_no).performClick();
		assertFalse(d.isShowing());
		assertEquals("4", find("aniorders", "order_number", "Y201707280002").get("order_status").getAsString());
	}

	@Test
	public void moreMenuGoesHomeOrToLoginWhenLoggedOut() throws Exception {
		// A cached message count of "0" must keep the badge hidden in the more popup.
		CacheUtils.putString(RuntimeEnvironment.getApplication(), "hhlbMsgNum", "0");
		Activity a = start(HuotiIndex.class);
		a.findViewById(R.id.img_clfy_more).performClick();
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(more.isShowing());
		assertEquals(View.GONE, more.getContentView().findViewById(R.id.iv_pop_num).getVisibility());
		// While logged out the message item leads to LoginActivity and closes the popup. The popup
		// is then opened again for the home item, which must start MainActivity with
		// FLAG_ACTIVITY_CLEAR_TOP set.
		more.getContentView().findViewById(R.id.re_msg).performClick();
		nextStarted(a, LoginActivity.class);
		assertFalse(more.isShowing());

		a.findViewById(R.id.img_clfy_more).performClick();
		more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		more.getContentView().findViewById(R.id.re_home).performClick();
		Intent home = nextStarted(a, MainActivity.class);
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void reviewPictureOpensInThePhotoPager() throws Exception {
		Activity a = start(CommenDetail.class, "pid", "101");
		ListView reviews = (ListView) a.findViewById(R.id.lv_ping);
		TestServer.waitFor(() -> reviews.getAdapter() != null);
		android.widget.AdapterView<?> pics = null;
		// Scans review rows until one has a picture grid with at least one item. The pics == null
		// condition stops the loop at the first such row.
		for (int i = 0; i < reviews.getAdapter().getCount() && pics == null; i++) {
			android.widget.AdapterView<?> gv = (android.widget.AdapterView<?>) row(reviews, i).findViewById(R.id.my_gv);
			pics = gv.getAdapter() != null && gv.getAdapter().getCount() > 0 ? gv : null;
		}
		assertNotNull(pics);
		// Clicking the first picture must open a popup whose pager holds one page, shown at index
		// 0.
		pics.performItemClick(null, 0, 0);
		PopupWindow photo = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(photo.isShowing());
		ViewPager pager = (ViewPager) photo.getContentView().findViewById(R.id.viewpager_banner_detaile);
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
	}

	// ---- helpers ----

	private static Activity start(Class<? extends Activity> c, String... extras) {
		// Extras come as key and value pairs. For example, start(c, "type", "1") adds one extra,
		// and an odd count throws on extras[i + 1].
		Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int i = 0; i < extras.length; i += 2) {
			in.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(c, in).setup().get();
	}

	/** The screen's own reference to a list's adapter (a SwipeMenuListView hands out its wrapper). */
	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's runtime class, so the field must be declared
		// in that class and not inherited.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Shows the fragment in a host screen (its own host is not in the app) and returns its list (the view with the id). */
	private static ListView addFragment(Fragment f, int listId) {
		// The host is a plain FragmentActivity with the fragment in android.R.id.content.
		// commitNow attaches it at once, and the idle runs work it posted before its view is
		// searched.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, f).commitNow();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		return (ListView) f.getView().findViewById(listId);
	}

	/** Chooses 上海市 上海市 in the province/city dialog the button opens. */
	private static void pickArea(Activity a, int button) throws Exception {
		a.findViewById(button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// pickCity chooses the two levels in the dialog's list, and the dialog must be closed once
		// the choice is made.
		pickCity(d.findViewById(R.id.lv_ssq_content), "上海市", "上海市");
		assertFalse(d.isShowing());
	}

	/** Picks a photo for the button from the gallery, crops it, and waits for its upload; returns its path on the server. */
	private static String pickPhoto(Activity a, int button) throws Exception {
		// The latest dialog is taken as the upload's progress dialog right after the crop. Once it
		// hides, the newest "uploads" record is taken to be this photo's.
		pickPicture(a, a.findViewById(button), ClipPictureActivity.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		TestServer.waitFor(() -> !loading.isShowing());
		return last("uploads").get("path").getAsString();
	}

	private static String today() {
		// Calendar.MONTH counts from 0, hence the + 1. Parts are not zero-padded, so the fifth day
		// of the third month gives year-3-5.
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	private static List<JsonObject> favs(String list, String uid) {
		// Keeps, in stored order, the entries of the named array whose userid equals uid. An array
		// missing from the data fails with a NullPointerException.
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : Server.data().getAsJsonArray(list)) {
			if (e.getAsJsonObject().get("userid").getAsString().equals(uid)) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** The swipe menu's item with the text in a SwipeMenuListView row. */
	private static View menuItem(View row, String title) {
		// Walks the row and every view below it, the row included. contentEquals compares the text
		// as a CharSequence, so styled text still matches.
		for (View v : all(row)) {
			if (v instanceof TextView && title.contentEquals(((TextView) v).getText())) {
				return v;
			}
		}
		throw new AssertionError("no menu item " + title);
	}

	private static List<View> all(View v) {
		// Lists the view and then, depth first, all its descendants. Unlike visibleWithText it
		// doesn't skip hidden views, so a menu item can be found whether or not it is visible.
		List<View> out = new ArrayList<>();
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(all(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
