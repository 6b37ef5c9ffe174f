/*
 * Shared helpers for the Robolectric tests, which drive the app against the Backend. Each test
 * starts and resets the Backend and saves a login token. It then drives screens and calls waitFor
 * to pump the main looper until asynchronous requests and image loads have landed. The helpers
 * that read results (toasts, list rows) build on waitFor, so they share its 15 second limit and
 * its way of failing. Static state outlives each test's Application, which is why the Backend is
 * reset every time and newAuthManager exists.
 */
package com.zalvidor.mobile.tv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvidor.mobile.tv.auth.AuthManager;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.Tools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the backend stand-in, waiting for the app, the saved login, drags and what screens show. */
public class TestSupport {

	/** The backend stand-in, running and back at its data file. */
	public static Backend backend() {
		// Reset comes after start so every test begins from the same data, even when an earlier
		// test in this run changed it.
		Backend backend = Backend.start();
		backend.reset();
		return backend;
	}

	/** Runs the main looper until the condition holds (requests and image loads run on threads). */
	public static void waitFor(Callable<Boolean> condition) {
		// The deadline is fixed once, 15 seconds after the first call, so time spent inside the
		// condition and the sleeps all counts toward it.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// Idling first runs the callbacks that background threads have posted, so the
				// condition sees their results; a condition already true returns without sleeping.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				// The timeout is checked only after a false condition, so a condition that turns
				// true on the last round still passes.
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			// AssertionError passes through unchanged so the timeout and any assertion inside the
			// condition keep their message; any other exception, including an interrupt during the
			// sleep, becomes a test failure.
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for a toast and returns its text. */
	public static String waitForToast() {
		// This waits for any toast at all, so one left from earlier in the same test satisfies it
		// at once; that is why clickForToast resets ShadowToast before clicking.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The user's token saved as the app saves it at login. */
	public static void saveToken(String token) {
		// Both the saved entry and Constants.UserTokenValue are set, as a login leaves them, so a
		// screen sees the user as logged in whichever of the two it reads.
		Tools.SaveStringToFile(token, "usertoken", "userinfo");
		Constants.UserTokenValue = token;
	}

	/** The intent of the next screen the app started, checked to be of that class. */
	public static Intent started(Class<?> type) {
		// getNextStartedActivity consumes the intent, so a second call checks the screen started
		// after it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The next screen the app started, checked to be of that class, and brought up. */
	public static <T extends Activity> T next(Class<T> type) {
		// The new screen is built from the very intent the app sent, so its extras reach it; setup
		// runs it through create, start and resume.
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	/**
	 * Robolectric gives each test a new Application but keeps static fields: the AuthManager
	 * singleton's WeChat API would still hold an earlier test's Application and start WeChat's
	 * answer there. Dropping the singleton makes the next use build a new one.
	 */
	public static void newAuthManager() throws Exception {
		// Clears the private static field "authManager" by reflection; renaming that field makes
		// this throw.
		Field instance = AuthManager.class.getDeclaredField("authManager");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Asks the stand-in directly and returns its answer. */
	public static String call(String function, String params) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/api/rest/index").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// function and params are pasted in without escaping, so params must already be valid
			// JSON text.
			out.write(("{\"function_id\":\"" + function + "\",\"params\":" + params + "}").getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			// The "\\A" delimiter makes next return the whole body as one token; an empty body
			// would make next throw.
			return in.useDelimiter("\\A").next();
		}
	}

	/** A drag on the view from (x, y) to (x, y) in four moves. */
	public static void drag(View v, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		// All events share the down time t; the moves come 10 ms apart and the up at t+50, after
		// the last move at t+40.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 4; i++) {
			// Example: from y 300 to y 100, the moves land at 250, 200, 150 and 100, so the last
			// move already reaches the end point before the up.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** A drag on the pull view itself from y to y. */
	public static void pull(View v, float from, float to) {
		// x stays at 10, so the drag is purely vertical.
		drag(v, 10, from, 10, to);
	}

	/** The texts the list shows in that view of each row, once it shows that many rows. */
	public static List<String> rows(ListView list, int textId, int count) {
		// Both the adapter count and the laid-out child count must equal count, so the rows are
		// loaded and also built as views; a list that never shows exactly that many rows times
		// out.
		waitFor(() -> list.getCount() == count && list.getChildCount() == count);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			// Rows are read from child views, so index i matches adapter position i only while the
			// list sits at its top.
			texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/** The text of that view of the screen. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The colour in the middle of the view as drawn, 0 while there is none. */
	public static int centerColor(View v) {
		// A missing or not yet measured view gives 0, the same value as a fully transparent pixel,
		// so callers can't tell the two apart.
		if (v == null || v.getWidth() == 0) {
			return 0;
		}
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// Example: a 100 by 40 view is sampled at pixel (50, 20).
		return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
	}
}
