/*
 * Opens the settings screen for a logged-in user before each test. The tests then check the
 * version item's toast, the about screen's version text, and the opinion dialog's checks and
 * sending.
 */
package com.zalvidor.mobile.tv.setting;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings' version, about and opinion (US00019) items. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

	private SettingActivity settings;

	@Before
	public void openSettings() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void versionAndAboutShowTheVersion() throws Exception {
		settings.findViewById(R.id.version_lay).performClick();
		// The version toast is read right after the click, so it must be shown synchronously.
		assertEquals("您的版本已是最新版本", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.about_lay).performClick();
		AboutActivity about = TestSupport.next(AboutActivity.class);
		// The expected text is built from the installed package's versionName, so the test needs
		// no fixed version.
		String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertEquals("当前版本：" + versionName, ((TextView) about.findViewById(R.id.about_tv)).getText().toString());
	}

	@Test
	public void opinionIsCheckedThenSent() {
		settings.findViewById(R.id.opinion_lay).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		EditText opinion = (EditText) dialog.findViewById(R.id.opinion_et);
		dialog.findViewById(R.id.sure_btn).performClick();
		// An empty opinion is refused first, before the contact field matters.
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		opinion.setText("很好用！");
		dialog.findViewById(R.id.sure_btn).performClick();
		// The full-width exclamation mark counts as a special character; the same text without it
		// is accepted below.
		assertEquals("意见内容不能包含特殊字符", ShadowToast.getTextOfLatestToast());
		opinion.setText("很好用");
		((EditText) dialog.findViewById(R.id.contact_et)).setText("13800000001");
		dialog.findViewById(R.id.sure_btn).performClick();
		// Only the valid opinion goes to the backend, so the thanks toast comes later, and the
		// dialog closes with it.
		TestSupport.waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!dialog.isShowing());
	}
}
