/*
 * Robolectric tests drive the pet archive screens and the wiki screens against Server.data(), a
 * JSON tree that the tests both seed and read back. Before each test the test server is started
 * and user 1 is logged in. Each test then clicks views, feeds in activity results or dialog
 * choices, and checks three things: what the screens show, which activities they start with which
 * extras, and what lands in the pets, users and wikicomments arrays. Helpers at the end host tab
 * pages, find a tab's list fragment, add a pet record with id 9, look up a pet by id and parse
 * server responses.
 */
package com.quasalin.app;

import static com.quasalin.app.TestServer.clickInDialog;
import static com.quasalin.app.TestServer.fetch;
import static com.quasalin.app.TestServer.find;
import static com.quasalin.app.TestServer.last;
import static com.quasalin.app.TestServer.launch;
import static com.quasalin.app.TestServer.logIn;
import static com.quasalin.app.TestServer.nextStarted;
import static com.quasalin.app.TestServer.picture;
import static com.quasalin.app.TestServer.row;
import static com.quasalin.app.TestServer.text;
import static com.quasalin.app.TestServer.texts;
import static com.quasalin.app.TestServer.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quasalin.app.Archives.AddCwActivity;
import com.quasalin.app.Archives.Collect1;
import com.quasalin.app.Archives.CwNicknameActivity;
import com.quasalin.app.Archives.MorePinzhongActivity;
import com.quasalin.app.Archives.PinzhongActivity;
import com.quasalin.app.Archives.SexBirthdayActivity;
import com.quasalin.app.Archives.MorezhuliangActivity;
import com.quasalin.app.Archives.ZhuliangActivity;
import com.quasalin.app.base.BasePage;
import com.quasalin.app.bean.MycwBean;
import com.quasalin.app.bean.WiKiGoodsBean;
import com.quasalin.app.page.WiKiPage;
import com.quasalin.app.page.WiKiPage1;
import com.quasalin.app.utils.ACache;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.server.Server;
import com.zhy.autolayout.AutoLayoutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Pet archives (the new-pet steps, the archive form, the feeding plan) and the wiki (category tabs,
 * article lists, search, the article page with its comments, the FAQ page), on the server
 * replacement as user 1.
 */
@RunWith(RobolectricTestRunner.class)
public class PetWikiTest {

	/**
	 * Application context, used by commentingNeedsLoginAndText to clear the stored user id.
	 */
	private Context app;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
		// Tests that expect a userid or pet_userid of 1 rely on this login.
		logIn("1");
	}

	@After
	public void tearDown() throws Exception {
		// JUnit runs this after every test, failed ones included;
		// oldWikiTabsWorkWithFewerThanThreeCategories also calls settle in the middle of its own
		// body.
		TestServer.settle();
	}

	// ---- pet archives ----

	@Test
	public void archiveFormLoadsThePetAndSavesANewNickname() throws Exception {
		Activity a = launch(AddCwActivity.class, new Intent().putExtra("pet_id", "1"));
		// The test waits for the name to match pet 1 before reading the other fields from the same
		// load.
		TestServer.waitFor(() -> text(a, R.id.edtTxt_cw_name).equals("豆豆"));
		assertEquals("狗狗-金毛", text(a, R.id.tv_pinzhong));
		assertEquals("GG", text(a, R.id.tv_sex));
		assertEquals("12kg", text(a, R.id.tv_tizhong));
		assertEquals("2016-05-01", text(a, R.id.tv_shengri));
		// The food field shows brand names, while the pet_brand checked at the end holds their
		// ids, so the two are asserted separately.
		assertEquals("皇家,冠能", text(a, R.id.tv_zhuliang));
		a.findViewById(R.id.lLay_nickname).performClick();
		Intent nick = nextStarted(a, CwNicknameActivity.class);
		assertEquals("豆豆", nick.getStringExtra("name"));
		// Result code 200 with a name extra is the answer nicknameScreenHandsTheNameBack checks
		// CwNicknameActivity gives, so the form takes the new nickname from it.
		shadowOf(a).receiveResult(nick, 200, new Intent().putExtra("name", "豆豆豆"));
		// a picker opened and cancelled keeps the pet's status
		a.findViewById(R.id.lLay_zhuangtai).performClick();
		// The cancel button is found through the latest dialog, so no other dialog may open
		// between the click and this line.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
		a.findViewById(R.id.btn_add).performClick();
		// The server record is read back only once saving has finished the form.
		TestServer.waitFor(a::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		JsonObject pet = pet("1");
		assertEquals("1", pet.get("pet_status").getAsString());
		assertEquals("豆豆豆", pet.get("pet_name").getAsString());
		// The form shows 12kg, but the stored weight has no unit.
		assertEquals("12", pet.get("pet_weight").getAsString());
		assertEquals("1,2", pet.get("pet_brand").getAsString());
	}

	@Test
	public void archiveBreedIsPickedUnderItsKindAndSaved() throws Exception {
		// A controller is used instead of launch so that the form can be paused and resumed after
		// the breed pick.
		ActivityController<AddCwActivity> c = Robolectric.buildActivity(AddCwActivity.class, new Intent().putExtra("pet_id", "1")).setup();
		AddCwActivity a = c.get();
		TestServer.waitFor(() -> text(a, R.id.tv_pinzhong).equals("狗狗-金毛"));
		a.findViewById(R.id.lLay_pinzhong).performClick();
		// Robolectric records the started intent without starting it, so the next screen is
		// launched by hand from that intent.
		Activity kinds = launch(PinzhongActivity.class, nextStarted(a, PinzhongActivity.class));
		AdapterView<?> grid = kinds.findViewById(R.id.gv_pin);
		// Three kinds come from the seeded data; the click passes 1 as both position and id.
		TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		grid.performItemClick(null, 1, 1); // 猫咪
		Activity breeds = launch(MyStoreClfyActivity.class, nextStarted(kinds, MyStoreClfyActivity.class));
		AdapterView<?> list = breeds.findViewById(R.id.country_lvcountry);
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// Clicks the row whose text is the named breed rather than a fixed position.
		TestServer.clickItem(list, "布偶猫");
		TestServer.waitFor(breeds::isFinishing);
		// The form is paused and resumed, as when the breed screens close over it, before its
		// label is checked.
		c.pause().resume();
		assertEquals("猫咪-布偶猫", text(a, R.id.tv_pinzhong));
		a.findViewById(R.id.btn_add).performClick();
		TestServer.waitFor(a::isFinishing);
		// 112 is the kind at position 1, the same pid that
		// pickingAKindStartsANewArchiveAndOpensItsBreeds sees, and 1202 is the breed category
		// saved with it.
		assertEquals("112", pet("1").get("pet_breed").getAsString());
		assertEquals("1202", pet("1").get("pet_breed_cate").getAsString());
	}

	@Test
	public void newArchiveNeedsAnAvatarFirst() {
		// An empty intent carries no pet_id, so the form is for a new pet with no avatar yet.
		Activity a = launch(AddCwActivity.class, new Intent());
		a.findViewById(R.id.btn_add).performClick();
		assertEquals("请上传爱宠头像", ShadowToast.getTextOfLatestToast());
		// The missing avatar stops the save, so the activity stays open.
		assertFalse(a.isFinishing());
	}

	@Test
	public void nicknameScreenHandsTheNameBack() {
		Activity a = launch(CwNicknameActivity.class, new Intent().putExtra("name", "豆豆"));
		TextView et = (TextView) a.findViewById(R.id.et_name);
		assertEquals("豆豆", et.getText().toString());
		// Empty text disables the next button; the check relies on setText alone updating the
		// button.
		et.setText("");
		assertFalse(a.findViewById(R.id.btn_next).isEnabled());
		et.setText("旺财");
		a.findViewById(R.id.btn_next).performClick();
		assertTrue(a.isFinishing());
		// The code 200 and name extra here are what AddCwActivity receives in
		// archiveFormLoadsThePetAndSavesANewNickname.
		assertEquals(200, shadowOf(a).getResultCode());
		assertEquals("旺财", shadowOf(a).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void pickingAKindStartsANewArchiveAndOpensItsBreeds() throws Exception {
		Activity a = launch(PinzhongActivity.class, new Intent());
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gv_pin);
		TestServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		// Picking a kind both creates a pet record on the server and starts the breed screen with
		// that record's id.
		grid.performItemClick(null, 1, 1);
		Intent more = nextStarted(a, MorePinzhongActivity.class);
		assertEquals("112", more.getStringExtra("pid"));
		assertEquals("猫咪", more.getStringExtra("name"));
		// The new pet_id is read from the intent, so the test does not depend on which id the
		// server assigns.
		JsonObject pet = pet(more.getStringExtra("pet_id"));
		assertEquals("1", pet.get("pet_userid").getAsString());
		assertEquals("112", pet.get("pet_breed").getAsString());
	}

	@Test
	public void lookingAroundFirstSkipsTheArchive() throws Exception {
		// The first user's user_isPetFile is set to 0, so the later check shows the click turned
		// it to 1.
		Server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("user_isPetFile", "0");
		Activity a = launch(PinzhongActivity.class, new Intent());
		a.findViewById(R.id.tv_guangguang).performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals("1", Server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("user_isPetFile").getAsString());
	}

	@Test
	public void avatarAndNicknameStepSavesBothAndGoesOn() throws Exception {
		// newPet adds pet 9 with kind 111, which matches the type extra passed next.
		String id = newPet();
		Activity a = launch(Collect1.class, new Intent().putExtra("pet_id", id).putExtra("type", "111"));
		((TextView) a.findViewById(R.id.et_name)).setText("旺财");
		a.findViewById(R.id.btn_next).performClick();
		// Without a picture, the step refuses to go on even with a name typed.
		assertEquals("请上传爱宠头像", ShadowToast.getTextOfLatestToast());
		// Delivers request code 7 with a path extra as the picture result; picture() gives the
		// file whose path is passed.
		shadowOf(a).callOnActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("path", picture().getPath()));
		a.findViewById(R.id.btn_next).performClick();
		Intent next = nextStarted(a, SexBirthdayActivity.class);
		assertEquals(id, next.getStringExtra("pet_id"));
		assertEquals("111", next.getStringExtra("type"));
		assertEquals("旺财", pet(id).get("pet_name").getAsString());
		// Only the pet/1_ prefix of the stored picture path is asserted.
		assertTrue(pet(id).get("pet_pic").getAsString().startsWith("pet/1_"));
	}

	@Test
	public void sexBirthdayStepSavesTheAnswersAndGoesToFood() throws Exception {
		String id = newPet();
		Activity a = launch(SexBirthdayActivity.class, new Intent().putExtra("pet_id", id).putExtra("type", "111"));
		a.findViewById(R.id.btn_next).performClick();
		// With no sex chosen, the step shows this toast and stays open.
		assertEquals("请选择您的爱宠性别", ShadowToast.getTextOfLatestToast());
		// These two clicks lead to the stored pet_sex of 2 and pet_isjy of 2 asserted below.
		a.findViewById(R.id.Llay_mu).performClick();
		a.findViewById(R.id.Llay_fou).performClick();
		((TextView) a.findViewById(R.id.tv_shengri)).setText("2017-03-01");
		((TextView) a.findViewById(R.id.tv_home_time)).setText("2017-05-01");
		// Opens the weight dialog; confirming it unchanged shows 1kg and saves 1.
		a.findViewById(R.id.tv_tizhong).performClick();
		clickInDialog(R.id.tv_quren);
		assertEquals("1kg", text(a, R.id.tv_tizhong));
		a.findViewById(R.id.btn_next).performClick();
		// Going on starts ZhuliangActivity with the same pet_id once the answers are saved.
		Intent next = nextStarted(a, ZhuliangActivity.class);
		assertEquals(id, next.getStringExtra("pet_id"));
		JsonObject pet = pet(id);
		assertEquals("2", pet.get("pet_sex").getAsString());
		assertEquals("2", pet.get("pet_isjy").getAsString());
		assertEquals("2017-03-01", pet.get("pet_birthday").getAsString());
		assertEquals("2017-05-01", pet.get("pet_hometime").getAsString());
		assertEquals("1", pet.get("pet_weight").getAsString());
	}

	@Test
	public void foodStepSavesTheBrandsAndClosesTheNewPetSteps() throws Exception {
		String id = newPet();
		// The earlier new-pet screens are launched first, so the test can check that finishing the
		// food step closes every one of them.
		Activity kind = launch(PinzhongActivity.class, new Intent());
		Activity breed = launch(MorePinzhongActivity.class, new Intent().putExtra("pid", "111").putExtra("pet_id", id));
		Activity nick = launch(Collect1.class, new Intent().putExtra("pet_id", id).putExtra("type", "111"));
		Activity sex = launch(SexBirthdayActivity.class, new Intent().putExtra("pet_id", id).putExtra("type", "111"));
		Activity a = launch(ZhuliangActivity.class, new Intent().putExtra("pet_id", id).putExtra("type", "111"));
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gv_pin);
		TestServer.waitFor(() -> grid.getAdapter() != null);
		// Two brands are offered for kind 111.
		assertEquals(2, grid.getAdapter().getCount());
		// Position 1 is the brand whose id 2 ends up as pet_brand.
		grid.performItemClick(null, 1, 1);
		a.findViewById(R.id.btn_next).performClick();
		TestServer.waitFor(a::isFinishing);
		assertEquals("2", pet(id).get("pet_brand").getAsString());
		assertTrue(sex.isFinishing() && nick.isFinishing() && breed.isFinishing() && kind.isFinishing());
	}

	@Test
	public void foodPickedFromTheArchiveFormGoesBackToIt() throws Exception {
		// is_cwda set to cwda makes the step answer with result code 100, starting from the brand
		// 5 already chosen.
		Activity a = launch(ZhuliangActivity.class, new Intent().putExtra("is_cwda", "cwda").putExtra("type", "112").putExtra("brand", "5"));
		AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gv_pin);
		TestServer.waitFor(() -> grid.getAdapter() != null);
		// Adding the brand at position 1 to brand 5 gives the ids 5,6 and both names.
		grid.performItemClick(null, 1, 1);
		a.findViewById(R.id.btn_next).performClick();
		assertTrue(a.isFinishing());
		assertEquals(100, shadowOf(a).getResultCode());
		assertEquals("5,6", shadowOf(a).getResultIntent().getStringExtra("brand"));
		// Names are joined with 、 while ids are joined with a comma.
		assertEquals("皇家、伟嘉", shadowOf(a).getResultIntent().getStringExtra("brandname"));
	}

	@Test
	public void foodPickedFromTheWholeListGoesBackToTheArchiveFormUnsaved() throws Exception {
		// The count is taken first, so the end can show that no pet record was added.
		int pets = Server.data().getAsJsonArray("pets").size();
		Activity a = launch(ZhuliangActivity.class, new Intent().putExtra("is_cwda", "cwda").putExtra("type", "112").putExtra("brand", "5"));
		a.findViewById(R.id.tv_more).performClick();
		Intent more = nextStarted(a, MorezhuliangActivity.class);
		assertTrue((more.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0); // its answer goes to the form
		Activity m = launch(MorezhuliangActivity.class, more);
		AdapterView<?> all = (AdapterView<?>) m.findViewById(R.id.gv_pin);
		TestServer.waitFor(() -> all.getAdapter() != null);
		// Position 2 of the whole list is brand 7; the result holds only it, not the brand 5
		// passed in.
		all.performItemClick(null, 2, 2);
		m.findViewById(R.id.btn_next).performClick();
		assertTrue(m.isFinishing());
		assertEquals(100, shadowOf(m).getResultCode());
		assertEquals("7", shadowOf(m).getResultIntent().getStringExtra("brand"));
		assertEquals("爱肯拿", shadowOf(m).getResultIntent().getStringExtra("brandname"));
		assertEquals(pets, Server.data().getAsJsonArray("pets").size());
	}

	@Test
	public void feedingPlanShowsThePetAndItsAdviceAndOpensTheForm() throws Exception {
		// The db extra is built from the server's GetPetPartInfo response, so its fields match the
		// seeded pet 1.
		JsonObject list = get("m=CzPetFile&a=GetPetPartInfo&userid=1");
		MycwBean.DataBean db = new Gson().fromJson(list.getAsJsonArray("data").get(0), MycwBean.DataBean.class);
		Activity a = launch(PetPlanActivity.class, new Intent().putExtra("pet_id", "1").putExtra("db", db));
		assertEquals("豆豆", text(a, R.id.tv_cw_name));
		assertEquals("金毛", text(a, R.id.tv_cw_pz));
		// The expected advice texts are read from the same server the screen calls, so the test
		// holds for whatever text is seeded.
		JsonObject plan = get("g=V1&m=Pet&a=feedPlan&petId=1").getAsJsonObject("data");
		String species = plan.getAsJsonObject("species").get("content").getAsString();
		// An empty species text would make the next wait prove nothing, so it is ruled out first.
		assertFalse(species.isEmpty());
		waitForText(a, species);
		assertEquals(plan.getAsJsonObject("weight").get("content").getAsString(), text(a, R.id.tv_4));
		a.findViewById(R.id.img_bianji).performClick();
		Intent form = nextStarted(a, AddCwActivity.class);
		assertEquals("1", form.getStringExtra("pet_id"));
		// Opening the form also finishes the plan screen.
		assertTrue(a.isFinishing());
	}

	// ---- wiki ----

	@Test
	public void wikiTabsShowTheCategoriesAndOpenSearch() throws Exception {
		// Tab pages are not activities, so a bare AutoLayoutActivity hosts them.
		AutoLayoutActivity host = host();
		BasePage page = show(host, new WiKiPage1(host, host.getSupportFragmentManager()));
		ViewPager pager = (ViewPager) page.rootView.findViewById(R.id.mViewPager);
		TestServer.waitFor(() -> pager.getAdapter() != null);
		// Four tabs, one for each seeded wiki category.
		assertEquals(4, pager.getAdapter().getCount());
		assertTrue(texts(host).containsAll(java.util.Arrays.asList("推荐", "喂养", "训练", "健康")));
		page.rootView.findViewById(R.id.lLay_wiki_search).performClick();
		nextStarted(host, WiKiSearchActivity.class);
	}

	@Test
	public void oldWikiTabsShowTheCategoriesAndOpenSearch() throws Exception {
		AutoLayoutActivity host = host();
		BasePage page = show(host, new WiKiPage(host, host.getSupportFragmentManager()));
		RadioGroup tabs = (RadioGroup) page.rootView.findViewById(R.id.rg_nav_content);
		// The radio buttons appear once the categories arrive, so the test waits on their count.
		TestServer.waitFor(() -> tabs.getChildCount() == 4);
		assertTrue(texts(host).containsAll(java.util.Arrays.asList("推荐", "喂养", "训练", "健康")));
		ViewPager pager = (ViewPager) page.rootView.findViewById(R.id.mViewPager);
		// Clicking the third radio button moves the pager to item 2.
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		page.rootView.findViewById(R.id.lLay_wiki_search).performClick();
		nextStarted(host, WiKiSearchActivity.class);
	}

	@Test
	public void oldWikiTabsWorkWithFewerThanThreeCategories() throws Exception {
		// Index 3 is removed before 2, so the second removal still hits the intended entry.
		Server.data().getAsJsonArray("wikicats").remove(3);
		Server.data().getAsJsonArray("wikicats").remove(2);
		AutoLayoutActivity host = host();
		ACache.get(host).put("wikiData", ""); // no categories kept from an earlier page
		BasePage page = show(host, new WiKiPage(host, host.getSupportFragmentManager()));
		RadioGroup tabs = (RadioGroup) page.rootView.findViewById(R.id.rg_nav_content);
		// Only two buttons appear, and the second still switches the pager.
		TestServer.waitFor(() -> tabs.getChildCount() == 2);
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) page.rootView.findViewById(R.id.mViewPager)).getCurrentItem());
		TestServer.settle(); // the page's refresh has kept the two categories: later pages fetch again
		ACache.get(host).put("wikiData", "");
	}

	@Test
	public void wikiListsShowRecommendedWithBannersThenACategory() throws Exception {
		AutoLayoutActivity host = host();
		BasePage page = show(host, new WiKiPage1(host, host.getSupportFragmentManager()));
		ViewPager pager = (ViewPager) page.rootView.findViewById(R.id.mViewPager);
		TestServer.waitFor(() -> pager.getAdapter() != null);
		// Tab 0 is the recommended list.
		ListView first = tabList(host, 0);
		// There are four articles plus an extra first row; position 0 is that row, so position 1
		// is the first article, bk_id 1.
		assertEquals(4 + 1, first.getAdapter().getCount());
		// The recommended tab shows a banner with two group entries.
		assertEquals(2, ((android.view.ViewGroup) first.findViewById(R.id.ll_selt_group)).getChildCount());
		assertEquals(View.VISIBLE, first.findViewById(R.id.relLay_selt_banner).getVisibility());
		first.performItemClick(null, 1, 1);
		Intent article = nextStarted(host, WIKIWebviewActivity.class);
		assertEquals("1", article.getStringExtra("bk_id"));
		// Moving the pager creates tab 2's fragment, and tabList waits for its list to fill.
		pager.setCurrentItem(2);
		ListView training = tabList(host, 2);
		assertEquals(2 + 1, training.getAdapter().getCount());
		// Only the recommended tab shows the banner.
		assertEquals(View.GONE, training.findViewById(R.id.relLay_selt_banner).getVisibility());
		training.performItemClick(null, 1, 1);
		assertEquals("3", shadowOf(host).getNextStartedActivity().getStringExtra("bk_id"));
	}

	@Test
	public void wikiSearchFindsArticlesAndOpensOne() throws Exception {
		// Gives article 4 an empty bk_pic array, so one search hit has no pictures.
		find("wikis", "bk_id", "4").add("bk_pic", new com.google.gson.JsonArray()); // an article without pictures
		Activity a = launch(WiKiSearchActivity.class, new Intent());
		TextView et = (TextView) a.findViewById(R.id.edtTxt_wksearchch_goods);
		// Searching with an empty field only shows a toast.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		et.setText("猫咪");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The first row may put a pin before its title, so shows matches by containment.
		shows(a, "猫咪每天喝多少水才够");
		ListView lv = (ListView) a.findViewById(R.id.mlv_wksearch_group);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("如何让猫咪不抓沙发", ((WiKiGoodsBean.GetWiKiGoods) lv.getAdapter().getItem(1)).bk_title);
		// a row that showed the first article and is bound to the one without pictures shows none of the first's
		View r = row(lv, 0);
		ImageView pic = (ImageView) r.findViewById(R.id.iv_itwiki_Fpic);
		// Waits for the first article's picture to load into the row that will be reused.
		TestServer.waitFor(() -> pic.getDrawable() != null);
		// Rebinds the same row view to item 1, as a ListView does when it recycles rows.
		lv.getAdapter().getView(1, r, lv);
		assertEquals("如何让猫咪不抓沙发", text(r, R.id.tv_itwiki_title));
		assertNull(pic.getDrawable());
		lv.performItemClick(null, 1, 1);
		Intent article = nextStarted(a, WIKIWebviewActivity.class);
		assertEquals("4", article.getStringExtra("bk_id"));
	}

	@Test
	public void wikiSearchWithoutResultsSaysSo() throws Exception {
		Activity a = launch(WiKiSearchActivity.class, new Intent());
		TextView et = (TextView) a.findViewById(R.id.edtTxt_wksearchch_goods);
		et.setText("狮子");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// With no hits, the list is hidden and tv_null is shown.
		TestServer.waitFor(() -> a.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.mlv_wksearch_group).getVisibility());
		// a later search that finds articles shows them again
		et.setText("猫咪");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestServer.waitFor(() -> a.findViewById(R.id.mlv_wksearch_group).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.tv_null).getVisibility());
	}

	@Test
	public void articlePageLoadsTheArticleAndSendsAComment() throws Exception {
		Activity a = launch(WIKIWebviewActivity.class, new Intent().putExtra("bk_id", "2"));
		WebView wv = (WebView) a.findViewById(R.id.wb_wikiweb_content);
		assertEquals("http://api.sample-app.example/html/news/index.html?id=2", shadowOf(wv).getLastLoadedUrl());
		// The WebView is waited on until it becomes visible.
		TestServer.waitFor(() -> wv.getVisibility() == View.VISIBLE);
		TextView et = (TextView) a.findViewById(R.id.et_wikiweb_msg);
		et.setText("学到了，多放几个水碗");
		a.findViewById(R.id.tv_wikiweb_fbpl).performClick();
		// An emptied field marks that the comment went through.
		TestServer.waitFor(() -> et.getText().length() == 0);
		JsonObject c = last("wikicomments");
		assertEquals("2", c.get("newsid").getAsString());
		assertEquals("1", c.get("userid").getAsString());
		assertEquals("学到了，多放几个水碗", c.get("content").getAsString());
		assertEquals("javascript:fun.getData('2','2')", shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void commentingNeedsLoginAndText() throws Exception {
		Activity a = launch(WIKIWebviewActivity.class, new Intent().putExtra("bk_id", "2"));
		// The text is checked while the user is still logged in.
		a.findViewById(R.id.tv_wikiweb_fbpl).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		// An empty user_id counts as logged out.
		CacheUtils.putString(app, "user_id", "");
		((TextView) a.findViewById(R.id.et_wikiweb_msg)).setText("好文");
		a.findViewById(R.id.tv_wikiweb_fbpl).performClick();
		nextStarted(a, LoginActivity.class);
		// Only the seeded comment remains, so nothing was sent.
		assertEquals(1, Server.data().getAsJsonArray("wikicomments").size());
	}

	@Test
	public void faqPageLoadsTheQuestionFromTheServer() throws Exception {
		Activity a = launch(CjflDetaileActivity.class, new Intent().putExtra("catId", "2"));
		String url = shadowOf((WebView) a.findViewById(R.id.web_clfydel_content)).getLastLoadedUrl();
		// The FAQ page loads a server URL with catId passed as id.
		assertEquals("https://api.service.example/index.php?m=Hfive&a=problem&id=2", url);
		JsonObject faq = null;
		// Keeps the last seeded FAQ whose faq_id is 2.
		for (JsonElement e : Server.data().getAsJsonArray("faqs")) {
			if (e.getAsJsonObject().get("faq_id").getAsString().equals("2")) {
				faq = e.getAsJsonObject();
			}
		}
		// Fetching the same URL shows that the page carries that FAQ's title.
		assertTrue(fetch(url).contains(faq.get("faq_title").getAsString()));
	}

	// ---- helpers ----

	private AutoLayoutActivity host() {
		// Each call builds and sets up a new host, so no host is shared between calls.
		return Robolectric.buildActivity(AutoLayoutActivity.class).setup().get();
	}

	/** Shows a tab page in the host, as ContentFragment's pager does. */
	private static BasePage show(AutoLayoutActivity host, BasePage page) {
		// Puts the page's root view in the host; idling the main looper lets posted work run
		// before the page is used.
		host.setContentView(page.rootView);
		ShadowLooper.idleMainLooper();
		return page;
	}

	/** The article list of a wiki tab, once its first page has come. */
	private static ListView tabList(AutoLayoutActivity host, int tab) throws InterruptedException {
		// A one-element array lets the lambda hand back the list it found.
		ListView[] lv = new ListView[1];
		TestServer.waitFor(() -> {
			// The tag follows the android:switcher:<pager id>:<position> form that
			// FragmentPagerAdapter gives its fragments.
			android.support.v4.app.Fragment f = host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + tab);
			lv[0] = f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.liv_selt_list_tj);
			// More than one row means at least one article after the extra first row.
			return lv[0] != null && lv[0].getAdapter().getCount() > 1;
		});
		return lv[0];
	}

	/** Waits until a visible text holds the words (the first row of a wiki list has a pin before its title). */
	private static void shows(Activity a, String words) throws InterruptedException {
		try {
			TestServer.waitFor(() -> shown(a, words) != null);
		} catch (AssertionError e) {
			throw new AssertionError("not shown: " + words + " in " + texts(a));
		}
	}

	/**
	 * Returns the first visible text containing the words, or null when none does.
	 */
	private static String shown(Activity a, String words) {
		for (String t : texts(a)) {
			if (t.contains(words)) {
				return t;
			}
		}
		return null;
	}

	/** A fresh archive of user 1 with its kind and breed, as the breed steps leave it. */
	private static String newPet() {
		// Name and picture start empty, as the avatar and nickname step finds them, while kind 111
		// and category 1102 are set as the breed steps would set them.
		JsonObject p = new JsonObject();
		p.addProperty("pet_id", "9");
		p.addProperty("pet_userid", "1");
		p.addProperty("pet_name", "");
		p.addProperty("pet_pic", "");
		p.addProperty("pet_breed", "111");
		p.addProperty("pet_breed_cate", "1102");
		Server.data().getAsJsonArray("pets").add(p);
		return "9";
	}

	private static JsonObject pet(String id) {
		// Scans the pets array and returns the first record whose pet_id matches.
		for (JsonElement e : Server.data().getAsJsonArray("pets")) {
			if (e.getAsJsonObject().get("pet_id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		// An unknown id fails the test instead of returning null.
		throw new AssertionError("no pet " + id);
	}

	private static JsonObject get(String query) throws Exception {
		// Parses the response body as a JSON object; query is the part after index.php?.
		return JsonParser.parseString(fetch("http://api.example/index.php?" + query)).getAsJsonObject();
	}
}
