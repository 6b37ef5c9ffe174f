package com.zalvidor.mobile.tv;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.Tools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the backend stand-in, waiting for the app, the saved login. */
public class TestSupport {

	/** The backend stand-in, running and back at its data file. */
	public static Backend backend() {
		Backend backend = Backend.start();
		backend.reset();
		return backend;
	}

	/** Runs the main looper until the condition holds (requests and image loads run on threads). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for a toast and returns its text. */
	public static String waitForToast() {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The user's token saved as the app saves it at login. */
	public static void saveToken(String token) {
		Tools.SaveStringToFile(token, "usertoken", "userinfo");
		Constants.UserTokenValue = token;
	}

	/** The next screen the app started, checked to be of that class, and brought up. */
	public static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
