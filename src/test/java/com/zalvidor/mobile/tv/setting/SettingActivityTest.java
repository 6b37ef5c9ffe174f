/*
 * Logs in through a saved token with the third-party login flag set, opens settings and presses
 * exit. Exit must clear the token from the userinfo file and from Constants.UserTokenValue and
 * reset the flag. It must then open JointLoginActivity, which has to stay on its login button
 * instead of moving on.
 */
package com.zalvidor.mobile.tv.setting;

import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.login.JointLoginActivity;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void exitLogsOutToLoginScreen() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		Tools.SaveBooleanToFile(true, "userlogintype", "userinfo"); // as a third-party login leaves it
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView nickname = (TextView) activity.findViewById(R.id.left_ment_nickname);
		// The nickname comes from the backend, so the wait shows the token worked before exit
		// discards it.
		TestSupport.waitFor(() -> "小明".equals(nickname.getText().toString()));

		activity.findViewById(R.id.exit_btn).performClick();
		assertTrue(activity.isFinishing());
		assertEquals("", Tools.getStringFromFile("usertoken", "userinfo"));
		assertEquals("", Constants.UserTokenValue);
		assertFalse(Tools.getBooleanFromFile("userlogintype", "userinfo"));
		JointLoginActivity login = TestSupport.next(JointLoginActivity.class);
		// the token is forgotten: the login screen stays instead of going on to the ranking
		assertTrue(login.findViewById(R.id.login_login).isShown());
		// No further activity is started, which shows the login screen found no token to continue
		// with.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
