/*
 * Tests CommonMethod's shared handling of bad answers. A token the backend does not know shows the
 * tokeninvalid toast, clears the token in memory and on file, finishes the screen and leads to the
 * login. A failed or missing answer shows the no-network toast and still reaches the listener with
 * Constants.Net_RequestFail.
 */
package com.zalvidor.mobile.tv.net;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.login.JointLoginActivity;
import com.zalvidor.mobile.tv.setting.SettingActivity;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonMethodTest {

	@Test
	public void tokenUnknownToBackendLogsOut() {
		TestSupport.backend();
		// This token was never issued, so the first request that carries it is rejected.
		TestSupport.saveToken("token-the-backend-dropped");
		// the settings screen asks for the user's profile (US00004) with the saved token
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tokeninvalid), TestSupport.waitForToast());
		assertTrue(activity.isFinishing());
		// The saved token is emptied on file as well as in Constants, so the next start does not
		// skip the login.
		assertEquals("", Tools.getStringFromFile("usertoken", "userinfo"));
		assertEquals("", Constants.UserTokenValue);
		TestSupport.next(JointLoginActivity.class);
	}

	@Test
	public void failedAnswerShowsNoNetworkAndReachesListener() {
		TestSupport.backend();
		String noNet = RuntimeEnvironment.getApplication().getString(R.string.notNetConnect);
		List<ResponseData> results = new ArrayList<ResponseData>();
		// an answer other than 200 (the stand-in has no such page), then no answer at all (nothing listens there)
		for (String url : new String[] { "http://app.example/api/rest/none", "http://app.example:9/api/rest/index" }) {
			// Resetting here makes the toast check read this URL's toast, not the one left by the
			// previous pass.
			ShadowToast.reset();
			CommonMethod.getInstance().getHttpResponse(url, "{\"function_id\":\"PH0001\",\"params\":{}}",
					result -> results.add(result));
			// The answer arrives asynchronously; the list growing shows the listener has been
			// called.
			TestSupport.waitFor(() -> results.size() > 0);
			assertEquals(url, noNet, ShadowToast.getTextOfLatestToast());
			// remove(0) empties the list, so the next URL's wait needs an answer of its own.
			assertEquals(url, Constants.Net_RequestFail, results.remove(0).getSuccess());
		}
	}
}
