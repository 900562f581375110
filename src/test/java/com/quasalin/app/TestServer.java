package com.quasalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.quasalin.app.utils.CacheUtils;
import com.quasalin.server.Server;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import net.tsz.afinal.FinalHttp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the server replacement in this JVM and points the app's HTTP at it through the JVM's proxy
 * setting, as a phone's network would reach the real hosts. The https calls go to the same server in
 * plain http, since it holds no certificate, and their addresses are kept for {@link #sentOverHttps}.
 * Also holds what the test classes share: waiting for the app, logging a user in, reading the server's
 * store, and looking at and acting on the screens.
 */
public final class TestServer {
	private static int port;
	/** The addresses sent over https, in a system property: every test class's sandbox sees the same one. */
	private static final String HTTPS_REQUESTS = "test.httpsRequests";

	public static synchronized int start() throws IOException {
		Server.stop();
		System.clearProperty(HTTPS_REQUESTS);
		port = Server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					synchronized (System.getProperties()) {
						System.setProperty(HTTPS_REQUESTS, System.getProperty(HTTPS_REQUESTS, "") + u.getFile() + "\n");
					}
					return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
				}
			});
		} catch (Error alreadySet) {
			// set once for the JVM by an earlier test class
		}
		return port;
	}

	/** Whether a request whose address holds the given part went out over https since the server started. */
	public static boolean sentOverHttps(String part) {
		return System.getProperty(HTTPS_REQUESTS, "").contains(part);
	}

	// ---- waiting for the app ----

	/** Runs the main looper until the condition holds (network answers arrive on other threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Runs the main looper until every request of FinalHttp's threads and every image of BitmapUtils'
	 * has ended and every answer (and the requests its handling sent) has been handled; at most 15 s.
	 * Every test class calls it after each test, so that no answer or image of one test arrives during
	 * the next.
	 */
	public static void settle() throws Exception {
		ThreadPoolExecutor http = threads(FinalHttp.class);
		ThreadPoolExecutor images = threads(BitmapUtils.class);
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			drain(http, end);
			drain(images, end);
			if (main.isIdle()) {
				return; // nothing has run on the main thread since, so nothing new was sent
			}
			main.idle();
		}
	}

	private static ThreadPoolExecutor threads(Class<?> owner) throws Exception {
		Field f = owner.getDeclaredField("EXECUTOR");
		f.setAccessible(true);
		return (ThreadPoolExecutor) f.get(null);
	}

	/**
	 * Returns once every task given to the pool before has ended (its answer posted to the main thread):
	 * one waiting task for each of the pool's threads, queued behind them, holds all the threads at once.
	 */
	private static void drain(ThreadPoolExecutor pool, long end) throws InterruptedException {
		CountDownLatch all = new CountDownLatch(pool.getMaximumPoolSize());
		for (long i = all.getCount(); i > 0; i--) {
			pool.execute(() -> {
				all.countDown();
				try {
					all.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			});
		}
		if (!all.await(Math.max(end - System.currentTimeMillis(), 0), TimeUnit.MILLISECONDS)) {
			throw new AssertionError("the app's requests were still running after 15 s");
		}
	}

	public static void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The next screen a started, once it has (a network answer may start it). */
	public static Intent nextStarted(Activity a) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The next screen a started, which must be of that class. */
	public static Intent nextStarted(Activity a, Class<?> screen) throws InterruptedException {
		Intent next = nextStarted(a);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The screen of that class a has started, once it has; skips what else it started before (e.g. a permission request). */
	public static Intent opened(Activity a, Class<?> screen) throws InterruptedException {
		Intent[] found = new Intent[1];
		waitFor(() -> (found[0] = startedNow(a, screen)) != null);
		return found[0];
	}

	/** The screen of that class a has started by now, or null; skips what else it started before. */
	public static Intent startedNow(Activity a, Class<?> screen) {
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
				return i;
			}
		}
		return null;
	}

	// ---- the user ----

	/** Keeps the server's user uid the way LoginActivity keeps a user after the login. */
	public static void logIn(String uid) {
		JsonObject u = find("users", "user_id", uid);
		String sex = u.get("user_sex").getAsString();
		String[] kv = { "user_sex", sex.equals("1") ? "男" : sex.equals("2") ? "女" : "", "ip", Server.data().get("imgprefix").getAsString(),
				"user_pic", u.get("user_pic").getAsString(), "user_mobile", u.get("user_mobile").getAsString(), "user_id", uid,
				"nick_name", u.get("user_name").getAsString(), "user_isdp", u.get("user_isdp").getAsString(), "iflogin", "1",
				"r_token", "rt-" + uid + "-seed", "rong_id", uid };
		for (int i = 0; i < kv.length; i += 2) {
			CacheUtils.putString(RuntimeEnvironment.getApplication(), kv[i], kv[i + 1]);
		}
	}

	/** What the app keeps under key in its "config" preferences ("" when nothing). */
	public static String cache(String key) {
		return CacheUtils.getString(RuntimeEnvironment.getApplication(), key, "");
	}

	// ---- the server's store ----

	/** A list of the server's live store (made when it has none yet, as the server makes it). */
	public static JsonArray list(String name) {
		if (!Server.data().has(name)) {
			Server.data().add(name, new JsonArray());
		}
		return Server.data().getAsJsonArray(name);
	}

	/** The first row of a store list whose field equals value, or null. */
	public static JsonObject find(String list, String field, String value) {
		for (JsonElement e : list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) {
				return o;
			}
		}
		return null;
	}

	/** The value of field in the first row of a store list whose key equals value. */
	public static String field(String list, String key, String value, String field) {
		return find(list, key, value).get(field).getAsString();
	}

	/** The user's coupon of that id in the store ("usercoupons"), or null when the user holds none. */
	public static JsonObject heldCoupon(String userId, String couponId) {
		for (JsonElement e : list("usercoupons")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("userid").getAsString().equals(userId) && o.get("coupon_id").getAsString().equals(couponId)) {
				return o;
			}
		}
		return null;
	}

	/** The last row of a store list. */
	public static JsonObject last(String list) {
		JsonArray l = list(list);
		return l.get(l.size() - 1).getAsJsonObject();
	}

	/** What a GET of the url answers, through the same proxy as the app's requests (as a WebView loads a page). */
	public static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** What a form POST of the pairs (key, value, ...) answers, sent as the app sends its forms. */
	public static String post(String url, String... kv) throws Exception {
		StringBuilder b = new StringBuilder("appid=2016&appselect=cz2016");
		for (int i = 0; i < kv.length; i += 2) {
			b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(b.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	// ---- the screens ----

	/** Runs the screen to resumed, started with that Intent (made for the screen when it names none). */
	public static <T extends Activity> T launch(Class<T> screen, Intent in) {
		Intent i = in.getComponent() != null ? in : new Intent(in).setClass(RuntimeEnvironment.getApplication(), screen);
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	/** The texts shown under v: the visible, non-empty TextViews of the views laid out. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** The texts the screen shows. */
	public static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Waits until the screen shows text (a network answer may bring it). */
	public static void waitForText(Activity a, String text) throws InterruptedException {
		waitFor(() -> texts(a).contains(text));
	}

	/** Like texts, but a list (an AdapterView) gives every row its adapter makes, laid out or not. */
	public static List<String> textsOfAllRows(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			Adapter ad = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; i < ad.getCount(); i++) {
				out.addAll(textsOfAllRows(ad.getView(i, null, (ViewGroup) v)));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(textsOfAllRows(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Taps the view, which must have a click listener. */
	public static void click(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
	}

	/** A list's row at position, as its adapter makes it (listeners bound). */
	public static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** A list's row at position as the list has laid it out (made by its adapter when it is not laid out). */
	public static View laidOutRow(AdapterView<?> list, int position) {
		ShadowLooper.idleMainLooper();
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		return v != null ? v : row(list, position);
	}

	/** The texts shown in a list's row at position. */
	public static List<String> rowTexts(AdapterView<?> list, int position) {
		return texts(row(list, position));
	}

	/** A list's row (as its adapter makes it, listeners bound) that shows text. */
	public static View row(AdapterView<?> list, String text) {
		Adapter ad = list.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			View v = ad.getView(i, null, list);
			if (textsOfAllRows(v).contains(text)) {
				return v;
			}
		}
		throw new AssertionError("no row " + text + " in " + textsOfAllRows(list));
	}

	/** Taps the list item that shows text, as a tap on it would. */
	public static void clickItem(AdapterView<?> list, String text) {
		Adapter ad = list.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			View v = ad.getView(i, null, list);
			if (textsOfAllRows(v).contains(text)) {
				list.performItemClick(v, i, ad.getItemId(i));
				return;
			}
		}
		throw new AssertionError("no item " + text + " in " + textsOfAllRows(list));
	}

	/** Taps the list item at position, as a tap on it would. */
	public static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	/** Taps the item of the latest dialog's list (R.id.lv_zskind_content) that shows name, once the list has come. */
	public static void chooseInDialog(String name) throws InterruptedException {
		AdapterView<?> lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_zskind_content);
		waitFor(() -> lv.getAdapter() != null);
		clickItem(lv, name);
	}

	/** Taps the view with that id in the dialog shown last, and lets the main looper run what the tap posted. */
	public static void clickInDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		d.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps the view under root that shows text. */
	public static void clickText(View root, String text) {
		View v = withText(root, text);
		if (v == null) {
			throw new AssertionError("no " + text + " in " + textsOfAllRows(root));
		}
		v.performClick();
	}

	/** The TextView under v (rows of lists included) that shows text, or null. */
	public static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			Adapter ad = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; i < ad.getCount(); i++) {
				View hit = withText(ad.getView(i, null, (ViewGroup) v), text);
				if (hit != null) {
					return hit;
				}
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View hit = withText(((ViewGroup) v).getChildAt(i), text);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	/** Taps a city in the province/city list (the area picker's) once the server's areas are in. */
	public static void pickCity(ExpandableListView lv, String province, String city) throws InterruptedException {
		waitFor(() -> lv.getExpandableListAdapter() != null);
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			if (!texts(ad.getGroupView(g, true, null, lv)).contains(province)) {
				continue;
			}
			for (int c = 0; c < ad.getChildrenCount(g); c++) {
				View row = ad.getChildView(g, c, false, null, lv);
				if (texts(row).contains(city)) {
					row.findViewById(R.id.lLay_item_ssq_childName).performClick();
					return;
				}
			}
		}
		throw new AssertionError(province + " " + city + " not listed");
	}

	/** A new small PNG file, as the gallery hands back a picked photo. */
	public static File picture() throws IOException {
		Context app = RuntimeEnvironment.getApplication();
		File f = File.createTempFile("picked", ".png", app.getCacheDir());
		BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
		img.setRGB(5, 5, 0xff8800);
		ImageIO.write(img, "png", f);
		return f;
	}

	/**
	 * Waits for the server's (n+1)th picture upload and for the screen's loading dialog to close on the
	 * answer; the picture's path (after imgprefix).
	 */
	public static String uploaded(int n) throws InterruptedException {
		waitFor(() -> list("uploads").size() > n);
		JsonObject u = list("uploads").get(n).getAsJsonObject();
		assertTrue(u.get("size").getAsInt() > 0);
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		return u.get("path").getAsString();
	}

	/**
	 * Taps the picture slot, chooses the album ("从相册选择") in the sheet it opens and hands back a picked
	 * file; then, when the screen clips it (clipPage not null), checks that the clip page was opened on that
	 * file and hands back its answer, the clipped file's path. Returns the clip page's Intent (else the pick's).
	 */
	public static Intent pickPicture(Activity a, View slot, Class<?> clipPage) throws Exception {
		File f = picture();
		slot.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.content).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		if (clipPage == null) {
			return pick;
		}
		Intent clip = shadowOf(a).getNextStartedActivity();
		assertEquals(clipPage.getName(), clip.getComponent().getClassName());
		assertEquals(f.getPath(), clip.getStringExtra("path"));
		shadowOf(a).receiveResult(clip, Activity.RESULT_OK, new Intent().putExtra("path", f.getPath()));
		return clip;
	}

	/** Checks the offered value's box in a group of check boxes. */
	public static void check(ViewGroup group, String value) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof CheckBox && ((CheckBox) group.getChildAt(i)).getText().toString().equals(value)) {
				((CheckBox) group.getChildAt(i)).setChecked(true);
				return;
			}
		}
		throw new AssertionError(value + " not offered");
	}

	/** Fills a combination row: its price and stock inputs. */
	public static void price(LinearLayout prices, int row, String price, String stock) {
		ViewGroup r = (ViewGroup) prices.getChildAt(row);
		((TextView) r.getChildAt(1)).setText(price);
		((TextView) r.getChildAt(2)).setText(stock);
	}
}
