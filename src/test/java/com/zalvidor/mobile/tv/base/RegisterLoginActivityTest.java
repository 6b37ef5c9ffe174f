/*
 * Tests RegisterLoginActivity, one screen whose register, login and reset forms are shown in turn.
 * The tests register a new phone with an SMS code read back from the Backend, log in, and reset a
 * password. Each action is checked by the toast it leads to, through clickForToast. The helpers
 * assert that a view is shown before they type into it or click it, so a step on a hidden form
 * fails at once.
 */
package com.zalvidor.mobile.tv.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.rank.RankActivity;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterLoginActivityTest {

	@Test
	public void registersNewPhoneThenLogsIn() {
		Backend backend = TestSupport.backend();
		RegisterLoginActivity activity = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
		click(activity, R.id.radio2);
		assertTrue(activity.findViewById(R.id.laregister).isShown());

		type(activity, R.id.edit1, "13800000001");
		// A registered phone is refused before any code is sent, so the Backend holds no code for
		// it.
		assertEquals("该手机号已注册", clickForToast(activity, R.id.btncode1));
		assertNull(backend.smsCode("13800000001"));

		type(activity, R.id.edit1, "17712345678");
		assertEquals("手机验证码已发送", clickForToast(activity, R.id.btncode1));
		assertTrue(activity.findViewById(R.id.btncode2).isShown());
		String code = backend.smsCode("17712345678");
		assertNotNull(code);
		type(activity, R.id.edit2, code);
		type(activity, R.id.edit3, "abc123");
		type(activity, R.id.edit4, "abc123");
		assertEquals("注册成功", clickForToast(activity, R.id.register));

		// back on the login form, filled in with the new account's phone but no password
		assertTrue(activity.findViewById(R.id.lalogin).isShown());
		assertEquals("17712345678", text(activity, R.id.edit5));
		assertEquals("", text(activity, R.id.edit6));
		type(activity, R.id.edit6, "abc124");
		assertEquals("手机号或密码错误", clickForToast(activity, R.id.login));
		type(activity, R.id.edit6, "abc123");
		assertEquals("登录成功", clickForToast(activity, R.id.login));
		// A successful login starts RankActivity and finishes the login screen.
		TestSupport.next(RankActivity.class);
		assertTrue(activity.isFinishing());
		// The token ends up both in the saved store and in Constants.UserTokenValue, the same two
		// places saveToken fills.
		String token = Tools.getStringFromFile("usertoken", "userinfo");
		assertFalse(token.isEmpty());
		assertEquals(token, Constants.UserTokenValue);
		assertEquals("17712345678", Tools.getStringFromFile("phone", "userinfo"));
		// the password is kept nowhere on the device, so the next login form gets the phone alone
		assertFalse(Constants.context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getAll().containsValue("abc123"));
		// A new screen opened with "joinlogin" set to "login" fills in only the saved phone.
		RegisterLoginActivity next = Robolectric.buildActivity(RegisterLoginActivity.class,
				new Intent().putExtra("joinlogin", "login")).setup().get();
		assertEquals("17712345678", text(next, R.id.edit5));
		assertEquals("", text(next, R.id.edit6));
	}

	@Test
	public void forgottenPasswordIsResetWithSmsCode() {
		Backend backend = TestSupport.backend();
		RegisterLoginActivity activity = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
		click(activity, R.id.txtforget);
		assertTrue(activity.findViewById(R.id.lanew).isShown());

		type(activity, R.id.editnew1, "13800000002");
		assertEquals("手机验证码已发送", clickForToast(activity, R.id.btncodenew1));
		String code = backend.smsCode("13800000002");
		assertNotNull(code);
		type(activity, R.id.editnew2, "0");
		type(activity, R.id.editnew3, "newpw88");
		type(activity, R.id.editnew4, "newpw88");
		// A wrong code is refused even though every other field is valid.
		assertEquals("验证码错误", clickForToast(activity, R.id.btnnew));
		type(activity, R.id.editnew2, code);
		assertEquals("重置密码成功", clickForToast(activity, R.id.btnnew));

		assertTrue(activity.findViewById(R.id.lalogin).isShown());
		type(activity, R.id.edit5, "13800000002");
		type(activity, R.id.edit6, "newpw88");
		assertEquals("登录成功", clickForToast(activity, R.id.login));
		TestSupport.next(RankActivity.class);
		// token2 is the token the Backend gives the account of that phone.
		assertEquals("token2", Tools.getStringFromFile("usertoken", "userinfo"));
	}

	private static void click(RegisterLoginActivity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue(view.isShown());
		view.performClick();
	}

	/** Clicks and waits for the toast the click leads to. */
	private static String clickForToast(RegisterLoginActivity activity, int id) {
		// Old toasts are cleared so that waitForToast can only return one that this click caused.
		ShadowToast.reset();
		click(activity, id);
		return TestSupport.waitForToast();
	}

	private static void type(RegisterLoginActivity activity, int id, String text) {
		EditText edit = (EditText) activity.findViewById(id);
		assertTrue(edit.isShown());
		edit.setText(text);
	}

	private static String text(RegisterLoginActivity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}
}
