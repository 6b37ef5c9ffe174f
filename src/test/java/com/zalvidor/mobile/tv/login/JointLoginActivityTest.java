package com.zalvidor.mobile.tv.login;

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
		TestSupport.next(RegisterLoginActivity.class);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savedTokenGoesStraightToRanking() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		JointLoginActivity activity = Robolectric.buildActivity(JointLoginActivity.class).setup().get();
		TestSupport.next(RankActivity.class);
		assertTrue(activity.isFinishing());
	}
}
