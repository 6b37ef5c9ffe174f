package com.sina.weibo.sdk.share;

import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK's WbShareHandler, not the real SDK (Weibo cannot be reached here).
 * It keeps the last share and reports it as sent, at once, through the callback.
 */
public class WbShareHandler {
	/** The last share that reached Weibo. */
	public static WeiboMultiMessage lastShare;

	public void shareMessage(WeiboMultiMessage message, WbShareCallback callback) {
		lastShare = message;
		callback.onWbShareSuccess();
	}

	/**
	 * The real SDK's answer comes back in an Intent; the stand-in has already answered through the
	 * callback, so no Intent carries one: false.
	 */
	public boolean doResultIntent(Intent intent, WbShareCallback callback) {
		return false;
	}
}
