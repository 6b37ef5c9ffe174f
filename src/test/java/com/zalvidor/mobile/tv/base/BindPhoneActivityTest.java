/*
 * Tests binding a phone number for the user of token3 on BindPhoneActivity. A valid number
 * requests an SMS code; the code the Backend recorded is read back with smsCode and typed in. A
 * later profile load must then save the bound number. The second test covers the checks made
 * before any request is sent.
 */
package com.zalvidor.mobile.tv.base;

import android.widget.EditText;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

	@Test
	public void smsCodeBindsThePhoneToTheProfile() {
		Backend backend = TestSupport.backend();
		TestSupport.saveToken("token3");
		BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edit1)).setText("13900000003");
		activity.findViewById(R.id.btn1).performClick();
		assertEquals("手机验证码已发送", TestSupport.waitForToast());
		// Once the code is sent, btn1 is hidden and btn2 is shown in its place.
		assertTrue(activity.findViewById(R.id.btn2).isShown());
		assertFalse(activity.findViewById(R.id.btn1).isShown());

		((EditText) activity.findViewById(R.id.edit2)).setText(backend.smsCode("13900000003"));
		activity.findViewById(R.id.btn3).performClick();
		TestSupport.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.isFinishing());

		// the next profile load (US00004) holds the new phone
		Robolectric.buildActivity(PersonalInformationActivity.class).setup();
		TestSupport.waitFor(() -> "13900000003".equals(Tools.getStringFromFile("phone", "userinfo")));
	}

	@Test
	public void wrongNumberOrEmptyCodeIsRefused() {
		TestSupport.backend();
		TestSupport.saveToken("token3");
		BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		EditText phone = activity.findViewById(R.id.edit1);
		// Ten digits fail the number check both when asking for a code and when binding, which
		// gives two toasts with the same text.
		phone.setText("1390000000");
		activity.findViewById(R.id.btn1).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btn3).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		phone.setText("17900000003"); // any second digit from 3 to 9
		activity.findViewById(R.id.btn3).performClick();
		// A valid number gets past the phone check, so the empty code is reported next.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
	}
}
