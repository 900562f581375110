/*
 * Walks the app's start-up screens through Robolectric in native graphics mode, so each screen can
 * be drawn to real pixels. WelcomeActivity starts GuideActivity when the "first_pref" flag
 * isFirstIn is still unset, and MainActivity once it is false; the guide's start button sets it to
 * false. Each screen passes through show, which prints its visible texts and saves a PNG of it
 * under target/start/.
 */
package com.quasalin.app;

import static com.quasalin.app.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, as a phone runs it: WelcomeActivity, the guide on a fresh install (the splash and its
 * countdown on a later start), then MainActivity with the home tab showing what the server serves.
 * Prints each screen's visible texts and saves a screenshot of each under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		// The home tab shows data served by this server, so it must be running before MainActivity
		// is built.
		TestServer.start();
	}

	@After
	public void tearDown() throws Exception {
		// Lets the home tab's requests and images end before the next test starts.
		TestServer.settle();
	}

	@Test
	public void freshInstallShowsGuideThenHomeWithServedData() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		show("welcome", welcome);
		// Two seconds of main-looper time are enough for WelcomeActivity to start the next screen.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		show("guide", guide);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_guide);
		// Jumping to the last page is what shows the start button.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		View start = guide.findViewById(R.id.btn_guide_start);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		// The start tap stores isFirstIn as false, so later starts skip the guide.
		assertFalse(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
		next = shadowOf(guide).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TestServer.waitFor(() -> texts(main.getWindow().getDecorView()).contains("幼犬专用天然粮 2.5kg"));
		show("main", main);
	}

	@Test
	public void laterStartShowsSplashCountdownThenMain() throws Exception {
		// Marks the guide as already seen before WelcomeActivity reads the flag in setup().
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
				.edit().putBoolean("isFirstIn", false).commit();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Three seconds in, the splash and its countdown are showing; five more let the countdown
		// end, start MainActivity and finish the welcome screen.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		show("splash", welcome);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	/** Prints the screen's visible texts and saves its screenshot. */
	static void show(String name, Activity activity) throws Exception {
		// Runs what has been posted first, so the texts and the drawing show the screen as it is
		// now.
		ShadowLooper.idleMainLooper();
		View decor = activity.getWindow().getDecorView();
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts(decor));
		// Width and height are kept at least 1, since a bitmap cannot be created with a zero size
		// when the decor has not been laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File out = new File("target/start/" + name + ".png");
		// Creates target/start/ when it does not exist yet.
		out.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
	}
}
