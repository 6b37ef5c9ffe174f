/*
 * Changes the password from the settings screen, then logs in with the old and the new password to
 * show the change reached the backend. enter() fills the three fields and returns the toast shown
 * synchronously. Each validation message is checked in turn: missing old password, missing new
 * one, mismatched repeat, then length. Only the valid change goes to the backend, so its toast is
 * waited for.
 */
package com.zalvidor.mobile.tv.setting;

import android.content.Intent;
import android.widget.EditText;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.base.RegisterLoginActivity;
import com.zalvidor.mobile.tv.rank.RankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Changing the password from the settings (US00007), then logging in with it (US00001). */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

	@Test
	public void newPasswordLogsInAndTheOldOneNoLonger() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.password_lay).performClick();
		ResetPasswordActivity reset = TestSupport.next(ResetPasswordActivity.class);
		// With every field empty, the old-password check fires first.
		assertEquals("请输入旧密码", enter(reset, "", "", ""));
		assertEquals("请输入新密码", enter(reset, "123456", "", ""));
		// These six-digit passwords differ, so the mismatch is reported; the length rule below is
		// reached with a matching pair.
		assertEquals("两次输入的新密码不一致", enter(reset, "123456", "654321", "654320"));
		// Five characters are refused, while the six-character 654321 below is accepted.
		assertEquals("密码长度应为6到12位", enter(reset, "123456", "65432", "65432"));
		enter(reset, "123456", "654321", "654321");
		TestSupport.waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful change closes the reset screen.
		assertTrue(reset.isFinishing());

		// The extra joinlogin=login opens RegisterLoginActivity in its login mode.
		RegisterLoginActivity login = Robolectric.buildActivity(RegisterLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RegisterLoginActivity.class).putExtra("joinlogin", "login"))
				.setup().get();
		enterLogin(login, "123456");
		// The backend must now reject the old password, which proves the change was stored.
		TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		enterLogin(login, "654321");
		TestSupport.waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.next(RankActivity.class);
	}

	/** Fills the three fields, presses the button and returns the toast shown at once, if any. */
	private static String enter(ResetPasswordActivity reset, String old, String password, String again) {
		// Resetting first means a click that shows no toast returns null rather than an earlier
		// message.
		ShadowToast.reset();
		((EditText) reset.findViewById(R.id.old_psw_et)).setText(old);
		((EditText) reset.findViewById(R.id.new_psw_et)).setText(password);
		((EditText) reset.findViewById(R.id.sure_psw_et)).setText(again);
		reset.findViewById(R.id.sure_btn).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static void enterLogin(RegisterLoginActivity login, String password) {
		// The same reset ensures the toast waited for next belongs to this attempt.
		ShadowToast.reset();
		((EditText) login.findViewById(R.id.edit5)).setText("13800000001");
		((EditText) login.findViewById(R.id.edit6)).setText(password);
		login.findViewById(R.id.login).performClick();
	}
}
