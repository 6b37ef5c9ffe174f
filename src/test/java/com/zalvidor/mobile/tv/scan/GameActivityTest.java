package com.zalvidor.mobile.tv.scan;

import android.app.Dialog;
import android.webkit.WebView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.zalravan.watermark.WaterMark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void radarFailureGameButtonLoadsTheGameWithTheToken() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		RadarActivity radar = Robolectric.buildActivity(RadarActivity.class).setup().get();
		// the recognition times out, as the watermark SDK reports it
		WaterMark mark = ReflectionHelpers.getField(radar, "mWaterMark");
		mark.mhandle.obtainMessage(WaterMark.MSG_STOP, "识别超时，未识别到水印").sendToTarget();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog failed = ShadowDialog.getLatestDialog();
		failed.findViewById(R.id.game_btn).performClick();

		GameActivity game = TestSupport.next(GameActivity.class);
		WebView web = game.findViewById(R.id.mygame_webview);
		assertEquals("http://api.tvapp.example/app-api/game/game.html?token=token1", shadowOf(web).getLastLoadedUrl());
	}
}
