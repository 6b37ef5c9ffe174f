/*
 * Checks that the scan game screen loads its game page into the WebView at once, with the saved
 * token as the query parameter.
 */
package com.zalvidor.mobile.tv.scan;

import android.webkit.WebView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanGameActivityTest {

	@Test
	public void loadsTheGameWithTheToken() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		ScanGameActivity activity = Robolectric.buildActivity(ScanGameActivity.class).setup().get();
		// The URL is read from the WebView's Robolectric shadow, which records the last load
		// request.
		WebView web = activity.findViewById(R.id.game_webview);
		assertEquals("https://app.shopping-channel.example/kanwo-api/game/game.html?token=token1",
				shadowOf(web).getLastLoadedUrl());
	}
}
