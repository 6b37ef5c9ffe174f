/*
 * Drives the gift screen's web page through its JavaScript bridge, one step at a time. The
 * activity loads the gift page with the saved token, and the test fetches the object registered as
 * "andjsfuction". page() calls that object by reflection, as the page's script would. Each bridge
 * call starts a screen for result. The test builds that screen from the captured intent, acts in
 * it, and hands its finish result back with returnTo. It then checks which URL the web view loaded
 * next.
 */
package com.zalvidor.mobile.tv.gift;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.base.DeliveAddListActivity;
import com.zalvidor.mobile.tv.base.MyPointActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

	@Test
	public void giftPageBridgeOpensOrderAddressAndSpentCoins() throws Exception {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		// The backend and token must be set before the activity is built, because the very first
		// loaded URL already carries the token.
		GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
		ShadowWebView web = shadowOf((WebView) gift.findViewById(R.id.webview));
		String giftPage = "https://app.service.example/kanwo-api/gift.html?token=token1";
		assertEquals(giftPage, web.getLastLoadedUrl());
		// Every later page() call reflects on this object, so it must be the one the activity
		// registered under this name.
		Object bridge = web.getJavascriptInterface("andjsfuction");

		// the page's order link: the address list in order mode, its bottom button shows the order
		page(bridge, "clickOnAndroid", "1");
		// Robolectric removes the start it hands out, so each bridge call is followed by exactly
		// one read of the next started activity.
		Intent started = shadowOf(gift).getNextStartedActivityForResult().intent;
		DeliveAddListActivity addresses = Robolectric.buildActivity(DeliveAddListActivity.class, started).setup().get();
		ListView list = addresses.findViewById(R.id.listview);
		// The address list fills asynchronously, so the test polls until the adapter exists and
		// holds its one row before pressing the bottom button.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertTrue(addresses.findViewById(R.id.btnbom).isShown());
		addresses.findViewById(R.id.btnbom).performClick();
		returnTo(gift, started, addresses);
		// The order result from the address screen makes the web view load the order detail page
		// for order 1, with the same token.
		assertEquals("https://app.service.example/kanwo-api/orderdetail.html?token=token1&order_id=1", web.getLastLoadedUrl());

		// the page's spending record: the coins on the spent list, and back to the gift page
		page(bridge, "consumeRecord");
		started = shadowOf(gift).getNextStartedActivityForResult().intent;
		MyPointActivity coins = Robolectric.buildActivity(MyPointActivity.class, started).setup().get();
		ListView records = coins.findViewById(R.id.listview);
		TestSupport.waitFor(() -> records.getAdapter().getCount() == 1);
		// Opened from the spending record, the coin screen comes up with the other2 tab already
		// checked, without any tap.
		assertTrue(((RadioButton) coins.findViewById(R.id.other2)).isChecked());
		coins.findViewById(R.id.back_title).performClick();
		returnTo(gift, started, coins);
		// Returning from the coin screen leaves the web view on the gift page; nothing new was
		// loaded.
		assertEquals(giftPage, web.getLastLoadedUrl());

		// a user who has spent nothing sees the spent list's own empty text
		TestSupport.saveToken("token3");
		page(bridge, "consumeRecord");
		// No result is sent back in this last step, so the started intent is read inline.
		MyPointActivity none = Robolectric.buildActivity(MyPointActivity.class,
				shadowOf(gift).getNextStartedActivityForResult().intent).setup().get();
		TextView empty = none.findViewById(R.id.other_dotted_empty);
		TestSupport.waitFor(empty::isShown);
		assertEquals("您还没有消耗金币的记录", empty.getText().toString());
	}

	/** Calls the bridge as the page's JavaScript does. */
	private static void page(Object bridge, String method, String... args) throws Exception {
		// One String parameter type per argument, so getMethod finds the method with that many
		// String parameters; for example, "1" finds clickOnAndroid(String) and no arguments finds
		// consumeRecord().
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method m = bridge.getClass().getMethod(method, types);
		// This lets the call go through even when the bridge's class is not public.
		m.setAccessible(true);
		m.invoke(bridge, (Object[]) args);
	}

	/** The finished screen's answer back to the gift box. */
	private static void returnTo(GiftActivity gift, Intent started, Activity child) {
		// The child must already have called finish, so its result code and intent are final.
		assertTrue(child.isFinishing());
		// Delivers the child's result to the gift activity with the original request intent, as
		// the system would on return.
		shadowOf(gift).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
