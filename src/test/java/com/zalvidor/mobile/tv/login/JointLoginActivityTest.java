/*
 * Checks the joint login screen in three ways: its layout and the phone login button, the
 * WheelMenu's drawing and turning, and the skip straight to the ranking when a token is saved. The
 * turning test drives the lifecycle step by step so that it can resize the wheel before layout.
 */
package com.zalvidor.mobile.tv.login;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.base.RegisterLoginActivity;
import com.zalvidor.mobile.tv.rank.RankActivity;
import com.zalvidor.mobile.tv.views.WheelMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JointLoginActivityTest {

	@Test
	public void opensWithWheelAndPhoneButtons() {
		JointLoginActivity activity = Robolectric.buildActivity(JointLoginActivity.class).setup().get();
		assertTrue(activity.findViewById(R.id.wheelMenu) instanceof WheelMenu);
		assertTrue(activity.findViewById(R.id.wheelMenu).isShown());
		assertTrue(activity.findViewById(R.id.login_register).isShown());
		View login = activity.findViewById(R.id.login_login);
		login.performClick();
		// The phone login button hands over to RegisterLoginActivity and closes this screen.
		TestSupport.next(RegisterLoginActivity.class);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wheelKeepsItsImageAndTurnsAboutItsCentre() {
		// Only create() runs here, so the wheel's width can still be changed before start and
		// resume lay it out.
		ActivityController<JointLoginActivity> login = Robolectric.buildActivity(JointLoginActivity.class).create();
		WheelMenu wheel = (WheelMenu) login.get().findViewById(R.id.wheelMenu);
		// With a width of 300, the image centre x checked at the end is 150.
		wheel.getLayoutParams().width = 300; // wider than high
		login.start().resume().visible();
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
		// The drawable is compared across two draws, which checks that drawing does not swap in a
		// new image each time.
		wheel.draw(canvas);
		Drawable image = wheel.getDrawable();
		wheel.draw(canvas);
		assertSame(image, wheel.getDrawable());
		// a finger turns the wheel a quarter round: the image's centre stays at the view's centre
		long t = SystemClock.uptimeMillis();
		// The finger goes down at (250, 100) and moves to (150, 0). Relative to the centre (150,
		// 100), it goes from (100, 0) to (0, -100), which is a quarter turn.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 0, 0));
		float[] centre = { image.getIntrinsicWidth() / 2f, image.getIntrinsicHeight() / 2f };
		// mapPoints writes the mapped point back into centre, so the array now holds the image
		// centre in view coordinates.
		wheel.getImageMatrix().mapPoints(centre);
		// A tolerance of 1 pixel absorbs float rounding in the matrix.
		assertArrayEquals(new float[] { 150, 100 }, centre, 1);
	}

	@Test
	public void savedTokenGoesStraightToRanking() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		// With a saved token, setup alone starts the ranking and finishes this screen; no tap is
		// needed.
		JointLoginActivity activity = Robolectric.buildActivity(JointLoginActivity.class).setup().get();
		TestSupport.next(RankActivity.class);
		assertTrue(activity.isFinishing());
	}
}
