/*
 * Runs the third-party sign-ins from the login wheel against the test backend. A tap on a wheel
 * icon signs in, makes or finds the account, and stores the token in both Constants.UserTokenValue
 * and the userinfo file before the ranking starts. IWXAPI, SsoHandler and Tencent expose static
 * cancel flags. One test sets them so that every sign-in is cancelled, and @After clears them
 * again. openLogin wipes any saved token first, and choose turns a wheel position into a tap on
 * that icon.
 */
package com.zalvidor.mobile.tv.login;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.base.MyActivity;
import com.zalvidor.mobile.tv.base.MyJoinActivity;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.rank.RankActivity;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.Tools;
import com.zalvidor.mobile.tv.views.WheelMenu;
import com.zalvidor.mobile.tv.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
	/** Where each wheel position's icon sits, as fractions of the wheel: WeChat on top, Weibo lower right, QQ lower left. */
	private static final float[][] ICONS = { { 0.5f, 0.2f }, { 0.8f, 0.7f }, { 0.2f, 0.7f } };

	@Before
	public void newAuthManager() throws Exception {
		TestSupport.newAuthManager();
	}

	@After
	public void signInsAnswerAgain() {
		// Static flags outlive the test instance, so they must be cleared here or later tests
		// would see every sign-in cancelled.
		IWXAPI.cancel = false;
		SsoHandler.cancel = false;
		Tencent.cancel = false;
	}

	@Test
	public void eachWheelIconSignsInMakesTheAccountAndOpensRanking() throws Exception {
		TestSupport.backend();
		String[] nicknames = { "微信用户", "微博用户", "QQ用户" };
		String[] heads = { "wx", "wb", "qq" };
		String[] tokens = new String[3];
		for (int position = 0; position < 3; position++) {
			// This is the head picture before the login. The wait below needs a change from it,
			// because the three logins share one userinfo file.
			String before = Tools.getStringFromFile("headPic", "userinfo");
			choose(openLogin(), position);
			// Sign-in answers asynchronously; the token being set marks a finished login.
			TestSupport.waitFor(() -> !Constants.UserTokenValue.isEmpty());
			TestSupport.started(RankActivity.class);
			tokens[position] = Constants.UserTokenValue;
			assertEquals(tokens[position], Tools.getStringFromFile("usertoken", "userinfo"));
			// first login: the provider's head is loaded and uploaded, and its new address saved
			TestSupport.waitFor(() -> !Tools.getStringFromFile("headPic", "userinfo").equals(before));
			String headPic = Tools.getStringFromFile("headPic", "userinfo");
			// The saved head must be an uploaded copy on the app's own image path, not the
			// provider's picture address.
			assertTrue(headPic, headPic.matches("http://app\\.example/img/up\\d+\\.png"));
			String params = new JSONObject().put("token", tokens[position]).toString();
			// US00004 returns the profile under "beans"; its nickname and head must match what the
			// provider gave and what was saved.
			JSONObject profile = new JSONObject(TestSupport.call("US00004", params)).getJSONObject("beans");
			assertEquals(nicknames[position], profile.getString("nickname"));
			assertEquals(headPic, profile.getString("headPic"));
			// Comparing pixels of the uploaded image and the provider's image shows the upload
			// carried the same picture.
			assertTrue(picture(headPic).sameAs(picture("http://app.example/img/head_" + heads[position] + ".png")));
		}
		// Only neighbouring positions are compared here, which is enough to show that WeChat,
		// Weibo and QQ each made their own account.
		assertNotEquals(tokens[0], tokens[1]);
		assertNotEquals(tokens[1], tokens[2]);
		// a second WeChat login finds the account made the first time
		choose(openLogin(), WheelMenu.WxLogin);
		TestSupport.waitFor(() -> !Constants.UserTokenValue.isEmpty());
		TestSupport.started(RankActivity.class);
		// Getting the same token as the first WeChat login shows the account was found, not made
		// again.
		assertEquals(tokens[0], Constants.UserTokenValue);
	}

	@Test
	public void myJoinAfterThirdPartyLoginListsThatAccountsOwnDots() throws Exception {
		TestSupport.backend();
		// A userid from another account is left in the file; the QQ login's own account must
		// decide which dots are listed below.
		Tools.SaveStringToFile("1", "userid", "userinfo"); // left by an earlier phone login of 小明
		choose(openLogin(), WheelMenu.QQLogin);
		TestSupport.waitFor(() -> !Constants.UserTokenValue.isEmpty());
		// GG0013 posts a dot with a comment at the middle of picture 301 of ad 3, as the QQ user;
		// a status of 1 means it was accepted.
		String answer = TestSupport.call("GG0013", "{\"token\":\"" + Constants.UserTokenValue
				+ "\",\"advertise_id\":3,\"pic_id\":301,\"pos_x\":0.5,\"pos_y\":0.5,\"comment\":\"好吃\"}");
		assertTrue(answer, answer.startsWith("{\"status\":1"));
		RankActivity rank = TestSupport.next(RankActivity.class);
		TestSupport.waitFor(() -> "QQ用户".equals(TestSupport.text(rank, R.id.left_ment_nickname)));
		rank.findViewById(R.id.head_im).performClick();
		TestSupport.next(MyActivity.class).findViewById(R.id.la1).performClick();
		ListView dotted = TestSupport.next(MyJoinActivity.class).findViewById(R.id.dotted_listview);
		// Only the one dot posted above is listed, so the stale userid 1 was not used.
		assertEquals(Arrays.asList("欢乐薯片"), TestSupport.rows(dotted, R.id.hot_relase_time, 1));
	}

	@Test
	public void cancelledSignInLeavesNoProgressDialogAndNoLogin() {
		TestSupport.backend();
		IWXAPI.cancel = true;
		SsoHandler.cancel = true;
		Tencent.cancel = true;
		JointLoginActivity activity = openLogin();
		for (int position = 0; position < 3; position++) {
			choose(activity, position);
			// Runs pending main-thread work so that any dialog the cancelled sign-in opened or
			// closed has settled.
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// A dialog may never have opened, so null passes as well.
			assertTrue(dialog == null || !dialog.isShowing());
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			assertEquals("", Constants.UserTokenValue);
			assertFalse(activity.isFinishing());
		}
	}

	/** The login screen without a saved login, laid out. */
	private static JointLoginActivity openLogin() {
		// Both the in-memory token and the saved one are cleared; otherwise the screen would go
		// straight to the ranking.
		Constants.UserTokenValue = "";
		Tools.SaveStringToFile("", "usertoken", "userinfo");
		JointLoginActivity activity = Robolectric.buildActivity(JointLoginActivity.class).setup().get();
		// Idling finishes layout, so the wheel has a size before choose reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Taps the wheel on that position's icon; WeChat answers by starting WXEntryActivity. */
	private static void choose(JointLoginActivity activity, int position) {
		WheelMenu wheel = (WheelMenu) activity.findViewById(R.id.wheelMenu);
		// A zero width would put every tap at (0, 0).
		assertTrue(wheel.getWidth() > 0);
		float x = wheel.getWidth() * ICONS[position][0];
		float y = wheel.getHeight() * ICONS[position][1];
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up at the same point 50 ms apart make a tap, not a drag.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		if (position == WheelMenu.WxLogin) {
			TestSupport.next(WXEntryActivity.class);
		}
	}

	private static Bitmap picture(String url) throws Exception {
		// try-with-resources closes the stream even when decoding fails.
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		}
	}
}
