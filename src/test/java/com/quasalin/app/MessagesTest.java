/*
 * Exercises the advert splash, JPush broadcasts, the boot receiver, the push and chat services,
 * the message centre and the chat screens under Robolectric against TestServer. Pushes are sent as
 * the broadcasts JPush delivers, with a JSON extra built by push, and the looper is idled so that
 * receivers run at once. The tests then check cached counters read with cache, badge visibility,
 * started intents, and server records that the screens must mark read. The helpers
 * startedActivities, rows and first turn Robolectric queues and server lists into values the
 * assertions can compare.
 */
package com.quasalin.app;

import static com.quasalin.app.TestServer.cache;
import static com.quasalin.app.TestServer.logIn;
import static com.quasalin.app.TestServer.nextStarted;
import static com.quasalin.app.TestServer.row;
import static com.quasalin.app.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quasalin.app.service.PushService;
import com.quasalin.app.service.RongService;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.server.Server;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Messages: the advert splash, JPush messages and tapped notifications as JPush broadcasts them, the
 * boot receiver, the push and chat services, the message centre and its health reminders, the seller's
 * message detail and notice screens, and the chat screens, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Set in setUp from RuntimeEnvironment, and used to send broadcasts and to read the activities
	 * and services started outside any activity.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		TestServer.settle();
	}

	@Test
	public void advertPageShowsTheLaunchPictureThenOpensMain() throws Exception {
		Activity adver = Robolectric.buildActivity(AdverActivity.class).setup().get();
		// The expected address is the server's imgprefix joined to its splash path; the splash
		// screen stores it in the cache under advertp.
		String picture = Server.data().get("imgprefix").getAsString() + Server.data().get("splash").getAsString();
		TestServer.waitFor(() -> picture.equals(cache("advertp")));
		// Advancing the main looper by three seconds runs the splash's delayed start of
		// MainActivity.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		nextStarted(adver, MainActivity.class);
		assertTrue(adver.isFinishing());
	}

	// ---- JPush ----

	@Test
	public void pushedSystemMessageIsListedInTheMessageCentre() throws Exception {
		logIn("1");
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "notify_system", "平台公告", "宠物节全场满减",
				"\"url\":\"http://www.shop.example/act.html\"");
		// A received message raises the cached issNum to 1; opening MessageActivity sets it to the
		// empty string.
		assertEquals("1", cache("issNum"));
		Activity msg = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals("", cache("issNum"));
		ListView lv = (ListView) msg.findViewById(R.id.lv_msg_content);
		View row = row(lv, 0);
		assertTrue(texts(row).containsAll(List.of("平台公告", "宠物节全场满减")));
		// The row's detail area opens WebViewActivity with the url from the push's
		// notify_parameters.
		row.findViewById(R.id.lLay_item_msgxttz_detaile).performClick();
		Intent next = nextStarted(msg, WebViewActivity.class);
		assertEquals("http://www.shop.example/act.html", next.getStringExtra("url"));
	}

	@Test
	public void pushedOrderMessageLightsTheUserCentreBadge() throws Exception {
		logIn("1");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_mine).performClick();
		View badge = main.findViewById(R.id.iv_centre_num);
		TestServer.waitFor(() -> "宠物达人".equals(((TextView) main.findViewById(R.id.txt_mine_name)).getText().toString()));
		// The waits first make sure the profile has loaded and the badge starts hidden, so that
		// turning visible can only come from the push.
		TestServer.waitFor(() -> badge.getVisibility() == View.GONE);
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "notify_order", "订单通知", "您的订单已发货", "\"orderid\":\"D201708010001\"");
		TestServer.waitFor(() -> badge.getVisibility() == View.VISIBLE);
		main.findViewById(R.id.mg_centre_msg).performClick();
		List<String> opened = new ArrayList<>();
		// Drains every started intent, because the click may start more than one activity; only
		// MessageActivity's presence is checked.
		for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;) {
			opened.add(String.valueOf(i.getComponent()));
		}
		assertTrue(opened.contains(new ComponentName(app, MessageActivity.class).toString()));
	}

	@Test
	public void pushedSellerMessageLightsTheShopBadge() throws Exception {
		logIn("1");
		Activity shop = Robolectric.buildActivity(MyStoreActivity.class).setup().get();
		View badge = shop.findViewById(R.id.iv_mystore_num);
		assertEquals(View.GONE, badge.getVisibility());
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "notify_seller", "您有新的订单", "买家已付款，请尽快发货",
				"\"orderid\":\"D201708050002\"");
		// notify_seller counts into msissNum, kept apart from issNum, and the MyStoreActivity that
		// is already open shows its badge without reloading.
		assertEquals("1", cache("msissNum"));
		assertEquals(View.VISIBLE, badge.getVisibility());
	}

	@Test
	public void tappedNoticeNotificationOpensTheNoticeOverHome() throws Exception {
		logIn("1");
		// Tapping a notify_shopnotice notification starts MainActivity and the notice detail on
		// top of it; the detail is then built from that second intent to check its content.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "notify_shopnotice", "店铺通知", "本周六平台维护，暂停下单两小时",
				"\"goodsid\":\"\"");
		List<Intent> started = startedActivities();
		assertEquals(2, started.size());
		assertEquals(MainActivity.class.getName(), started.get(0).getComponent().getClassName());
		Intent notice = started.get(1);
		assertEquals(MSTzxxDetaileActivity.class.getName(), notice.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(MSTzxxDetaileActivity.class, notice).setup().get();
		assertEquals("本周六平台维护，暂停下单两小时", ((TextView) detail.findViewById(R.id.tv_tzxx_content)).getText().toString());
		detail.findViewById(R.id.relLay_tzxx_back).performClick();
		assertTrue(detail.isFinishing());
	}

	// ---- receivers and services ----

	@Test
	public void bootStartsTheApp() throws Exception {
		// The boot broadcast must start PushService and WelcomeActivity from the application
		// context.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertNotNull(launch);
		assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
	}

	@Test
	public void pushServiceRestartsTheChatServiceWhenDestroyed() throws Exception {
		// Creating and then destroying the service must start RongService from onDestroy.
		Service push = Robolectric.buildService(PushService.class).create().destroy().get();
		Intent next = shadowOf(push).getNextStartedService();
		assertEquals(RongService.class.getName(), next.getComponent().getClassName());
	}

	// ---- message centre ----

	@Test
	public void messageCentreTabsListTheServersMessages() throws Exception {
		logIn("1");
		Activity msg = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView lv = (ListView) msg.findViewById(R.id.lv_msg_content);
		assertEquals(View.VISIBLE, msg.findViewById(R.id.tv_msg_null).getVisibility()); // no system message yet
		msg.findViewById(R.id.tv_msg_wlzs).performClick();
		// first picks user 1's first userpush row; the tv_msg_wlzs tab must show its subtitle, and
		// tv_msg_hdxx the content of the first shopmsgs row.
		JsonObject order = first("userpush");
		TestServer.waitFor(() -> rows(lv).contains(order.get("notify_subtitle").getAsString()));
		msg.findViewById(R.id.tv_msg_hdxx).performClick();
		JsonObject shopMsg = first("shopmsgs");
		TestServer.waitFor(() -> rows(lv).contains(shopMsg.get("content").getAsString()));
		// The tv_msg_jktx and tv_msg_hhlb tabs open their own screens instead of filling the list.
		msg.findViewById(R.id.tv_msg_jktx).performClick();
		nextStarted(msg, MessageJktxActivity.class);
		msg.findViewById(R.id.tv_msg_hhlb).performClick();
		nextStarted(msg, ConversationListActivity.class);
	}

	@Test
	public void healthRemindersAreListedAndMarkedRead() throws Exception {
		logIn("1");
		JsonObject notice = first("notices");
		// Resetting read to 0 lets the later check show that opening the list set it to 1.
		notice.addProperty("read", "0");
		Activity jktx = Robolectric.buildActivity(MessageJktxActivity.class).setup().get();
		ListView lv = (ListView) jktx.findViewById(R.id.lv_jktx_content);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		assertTrue(rows(lv).contains(notice.get("title").getAsString()));
		assertEquals("1", notice.get("read").getAsString());
	}

	@Test
	public void sellerNoticeListOpensANoticeAndReportsItRead() throws Exception {
		logIn("1");
		Activity centre = Robolectric.buildActivity(MyStoreXxzxActivity.class).setup().get();
		centre.findViewById(R.id.lLay_msxxzx_dptz).performClick();
		// The lLay_msxxzx_dptz entry passes type notify_shopnotice, and that intent is reused to
		// build the list screen.
		Intent open = shadowOf(centre).getNextStartedActivity();
		assertEquals("notify_shopnotice", open.getStringExtra("type"));
		Activity list = Robolectric.buildActivity(MyStoreXxzxDetaileActivity.class, open).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.mlv_msmsg_ddxx_content);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		JsonObject notice = null;
		// The loop keeps the last shoppush entry of user 1 with that type, whose subtitle must
		// appear on row 0.
		for (JsonElement e : Server.data().getAsJsonArray("shoppush")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("userid").getAsString().equals("1") && m.get("notify_type").getAsString().equals("notify_shopnotice")) {
				notice = m;
			}
		}
		String subtitle = notice.get("notify_subtitle").getAsString();
		assertEquals("1", notice.get("read").getAsString());
		View row = row(lv, 0);
		assertTrue(texts(row).contains(subtitle));
		row.findViewById(R.id.lLay_item_msgwlzs_detaile).performClick();
		Intent detail = nextStarted(list, MSTzxxDetaileActivity.class);
		assertEquals(subtitle, detail.getStringExtra("title"));
		list.findViewById(R.id.relLay_msmsg_ddxx_back).performClick();
		// Going back sets result code 300 on the list screen.
		assertEquals(300, shadowOf(list).getResultCode());
	}

	// ---- chat ----

	@Test
	public void chatScreenShowsThePeerAndLooksUpUsersOnTheServer() throws Exception {
		logIn("1");
		// The rong conversation URI carries targetId 6 and an encoded title, which the screen
		// shows in con_text_title.
		Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.quasalin.app/conversation/private?targetId=6&title="
				+ Uri.encode("官方客服")));
		Activity chat = Robolectric.buildActivity(ConversationActivity.class, in).setup().get();
		assertEquals("官方客服", ((TextView) chat.findViewById(R.id.con_text_title)).getText().toString());
		// The provider is read from a private static field of RongIM, because the test needs the
		// same provider object the chat screens use.
		Field f = RongIM.class.getDeclaredField("userInfoProvider");
		f.setAccessible(true);
		RongIM.UserInfoProvider provider = (RongIM.UserInfoProvider) f.get(null);
		// the look-ups answer later, into the SDK's cache; only the signed-in user becomes the current user
		assertNull(provider.getUserInfo("1"));
		// The SDK's userInfoCache is read by reflection; the look-ups of users 1 and 2 answer into
		// it later, so each key is waited for.
		Map<String, UserInfo> cache = ReflectionHelpers.getField(RongIM.getInstance(), "userInfoCache");
		TestServer.waitFor(() -> cache.containsKey("1"));
		provider.getUserInfo("2");
		TestServer.waitFor(() -> cache.containsKey("2"));
		assertEquals("萌宠小铺", cache.get("2").getName());
		UserInfo me = ReflectionHelpers.getField(RongIM.getInstance(), "currentUserInfo");
		assertEquals("1", me.getUserId());
	}

	@Test
	public void conversationListConnectsAndTakesTheUnreadCount() throws Exception {
		logIn("1");
		// Puts an unread count of 3 in the cache, which the screen must replace with 0 once it has
		// connected.
		CacheUtils.putString(app, "hhlbMsgNum", "3");
		Activity list = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals("0", cache("hhlbMsgNum"));
		list.findViewById(R.id.relLay_hhlb_back).performClick();
		assertTrue(list.isFinishing());
	}

	// ---- helpers ----

	/** Sends what JPush broadcasts to the app for a message or a tapped notification. */
	private void push(String action, String type, String title, String subtitle, String parameters) {
		// notify_* fields sit under content, and notify_parameters takes the raw key-value text
		// passed in; arguments are inserted as they are, so they must be free of double quotes.
		String json = "{\"content\":{\"notify_date\":\"1501600000\",\"notify_title\":\"" + title + "\",\"notify_subtitle\":\""
				+ subtitle + "\",\"notify_imgurl\":\"http://img.example/push/notice.png\",\"notify_type\":\"" + type
				+ "\",\"notify_parameters\":{" + parameters + "}}}";
		// The category and package are the app's own so that the app's JPush receiver takes the
		// broadcast; idling the looper delivers it before push returns.
		Intent i = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, json).putExtra(JPushInterface.EXTRA_TITLE, title)
				.putExtra(JPushInterface.EXTRA_MESSAGE, subtitle);
		app.sendBroadcast(i);
		ShadowLooper.idleMainLooper();
	}

	/** The activities started from the application context, oldest first. */
	private List<Intent> startedActivities() {
		List<Intent> out = new ArrayList<>();
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			// Robolectric hands out started intents newest first, so each one is inserted at the
			// front to restore start order.
			out.add(0, i);
		}
		return out;
	}

	/** The visible texts of every row of a list. */
	private static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<>();
		// A list without an adapter gives an empty result instead of failing.
		if (lv.getAdapter() != null) {
			for (int i = 0; i < lv.getAdapter().getCount(); i++) {
				out.addAll(texts(row(lv, i)));
			}
		}
		return out;
	}

	/** The first row of a server list that belongs to user 1. */
	private static JsonObject first(String list) {
		for (JsonElement e : Server.data().getAsJsonArray(list)) {
			if ("1".equals(e.getAsJsonObject().get("userid").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		// Fails the test if the seed data has no entry of user 1 in that list.
		throw new AssertionError("no " + list + " of user 1");
	}
}
