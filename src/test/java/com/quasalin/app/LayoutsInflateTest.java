/*
 * Inflates every layout constant in R.layout inside a Robolectric FragmentActivity. It collects
 * the name and exception of each layout that throws a RuntimeException, then fails once with all
 * of them, so one broken layout does not hide the others.
 */
package com.quasalin.app;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout in the resources inflates: each view class it names exists and takes its XML attributes. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {

	@After
	public void tearDown() throws Exception {
		TestServer.settle();
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		List<String> failed = new ArrayList<>();
		for (Field f : R.layout.class.getFields()) {
			try {
				// Each R.layout field is a static int, so getInt(null) reads it without an
				// instance; the throwaway FrameLayout gives the root its layout params, while
				// false keeps the inflated view unattached.
				inflater.inflate(f.getInt(null), new FrameLayout(activity), false);
			} catch (RuntimeException e) {
				failed.add(f.getName() + ": " + e);
			}
		}
		assertEquals(String.join("\n", failed), 0, failed.size());
	}
}
