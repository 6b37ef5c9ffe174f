package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's SsoHandler, not the real SDK (Weibo cannot be reached here).
 * It signs in its one test account at once and answers through the listener.
 */
public class SsoHandler {
	/** When true, sign-ins answer that the user cancelled. */
	public static boolean cancel;

	/**
	 * The activity is ignored here; the real SsoHandler uses it to open the Weibo client or its
	 * sign-in page.
	 */
	public SsoHandler(Activity activity) {
	}

	public void authorize(WeiboAuthListener listener) {
		if (cancel) {
			listener.onCancel();
			return;
		}
		Bundle values = new Bundle();
		values.putString("uid", "wb-openid-1");
		values.putString("access_token", "wb-token-1");
		listener.onComplete(values);
	}
}
