/*
 * Drives the ad detail screen through its share dialog and checks two things for each of the five
 * targets: what the target's SDK received and which toast the app showed afterwards. The test
 * first moves the pager to the ad's second picture, so every share must carry that picture and not
 * the first. Before each tap, share() clears the static lastShare fields and the toasts, so each
 * assertion reads only the latest share. The cancel flags set near the end are static too, so the
 * @After method resets them for later tests.
 */
package com.zalvidor.mobile.tv.rank.addetail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.data.AdImageData;
import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.views.CustomViewPager;
import com.zalvidor.mobile.tv.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private static final String NAME = "清风洗发水";
	private static final String PICTURE = "http://app.example/img/p102.png";

	private AdDetailActivity activity;

	@Before
	public void newAuthManager() throws Exception {
		TestSupport.newAuthManager();
	}

	@After
	public void sharesAnswerAgain() {
		// IWXAPI.cancel and Tencent.cancel are static. If a test failed before resetting them,
		// shares in later tests would answer as cancelled.
		IWXAPI.cancel = false;
		Tencent.cancel = false;
	}

	@Test
	public void eachShareTargetGetsTheCurrentPictureAndTheAppShowsTheResult() {
		TestSupport.backend();
		AdImageData ad = new AdImageData();
		ad.setAdvertise_id(1);
		ad.setAdvertise_name(NAME);
		Bundle extras = new Bundle();
		extras.putSerializable("AdImageData", ad);
		extras.putBoolean("isFromHotAd", true);
		// setup() takes the activity through create, start and resume, so the views exist. The
		// extras carry the ad with id 1 and the name that every share title is checked against.
		activity = Robolectric.buildActivity(AdDetailActivity.class, new Intent().putExtras(extras)).setup().get();
		// the second of the ad's pictures is the current one
		TestSupport.waitFor(() -> ((CustomViewPager) activity.findViewById(R.id.ad_detail_pager)).getAdapter() != null);
		// Next moves from the first picture to the second. Waiting for a loaded bitmap means
		// currentPicture() returns the image the Sina share must send.
		activity.findViewById(R.id.ad_detail_next).performClick();
		TestSupport.waitFor(() -> currentPicture() != null);

		share(Constants.Wx_Circle_Share);
		SendMessageToWX.Req wx = IWXAPI.lastShare;
		assertEquals(NAME, wx.message.title);
		assertEquals(PICTURE, wx.message.mediaObject.webpageUrl);
		// Scene 1 is the WeChat timeline and scene 0, asserted next, is the chat session, so the
		// two WeChat targets differ only in this field.
		assertEquals(1, wx.scene);
		assertEquals(activity.getString(R.string.errcode_success), wechatAnswers());

		share(Constants.Wx_Share);
		assertEquals(PICTURE, IWXAPI.lastShare.message.mediaObject.webpageUrl);
		assertEquals(0, IWXAPI.lastShare.scene);
		assertEquals(activity.getString(R.string.errcode_success), wechatAnswers());

		share(Constants.Sina_Share);
		assertEquals(NAME, WbShareHandler.lastShare.text);
		// assertSame requires the very Bitmap object the pager shows, not an equal copy or a
		// reload.
		assertSame(currentPicture(), WbShareHandler.lastShare.image);
		assertEquals(activity.getString(R.string.share_success), TestSupport.waitForToast());

		share(Constants.Qzone_Share);
		assertEquals(NAME, Tencent.lastShareToQzone.getString("title"));
		assertEquals(PICTURE, Tencent.lastShareToQzone.getString("imageUrl"));
		// For Qzone the picture's URL is also the link target.
		assertEquals(PICTURE, Tencent.lastShareToQzone.getString("targetUrl"));
		assertEquals(activity.getString(R.string.share_success), TestSupport.waitForToast());

		share(Constants.QQ_Share);
		assertEquals(NAME, Tencent.lastShareToQQ.getString("title"));
		assertEquals(PICTURE, Tencent.lastShareToQQ.getString("imageUrl"));
		assertEquals(activity.getString(R.string.share_success), TestSupport.waitForToast());

		// a share the user cancels says so
		IWXAPI.cancel = true;
		Tencent.cancel = true;
		// With both flags set, WeChat answers through WXEntryActivity with the cancel text and QQ
		// with a cancel toast. Sina and Qzone are not retried.
		share(Constants.Wx_Share);
		assertEquals(activity.getString(R.string.errcode_cancel), wechatAnswers());
		share(Constants.QQ_Share);
		assertEquals(activity.getString(R.string.errcode_cancel), TestSupport.waitForToast());
	}

	/** The loaded bitmap the pager shows for the current picture, or null while it loads. */
	private Bitmap currentPicture() {
		CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.ad_detail_pager);
		// Pages carry a tag equal to their position (boxed to Integer), so this finds the current
		// item's page. A page not yet created gives null.
		ImageView page = (ImageView) pager.findViewWithTag(pager.getCurrentItem());
		// A placeholder or missing drawable is not a BitmapDrawable, so null here means the
		// picture has not loaded yet.
		return page != null && page.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) page.getDrawable()).getBitmap() : null;
	}

	/** Opens the share dialog and taps that target. */
	private void share(int position) {
		// Every SDK's last share is cleared first, so a tap that reached the wrong target leaves
		// the expected field null and the assertion fails.
		IWXAPI.lastShare = null;
		WbShareHandler.lastShare = null;
		Tencent.lastShareToQQ = null;
		Tencent.lastShareToQzone = null;
		ShadowToast.reset();
		activity.findViewById(R.id.ad_detail_share).performClick();
		// The click posts the dialog to the main looper; idling runs it so getLatestDialog() sees
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView columns = (GridView) dialog.findViewById(R.id.columns);
		assertEquals(5, columns.getChildCount());
		// position doubles as the row id and indexes the five targets in the order their Constants
		// values give.
		columns.performItemClick(columns.getChildAt(position), position, position);
	}

	/** WeChat answers by starting WXEntryActivity; it shows the result and returns. */
	private String wechatAnswers() {
		// Expects WXEntryActivity to be the activity started next, then returns the toast it
		// shows.
		TestSupport.next(WXEntryActivity.class);
		return TestSupport.waitForToast();
	}
}
