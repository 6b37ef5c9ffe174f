package com.sina.weibo.sdk.share;

/**
 * Stand-in for the Weibo SDK's WbShareCallback (not the real SDK): the share answer.
 */
public interface WbShareCallback {
	/**
	 * The SDK's cancel and failure answers are absent here.
	 */
	void onWbShareSuccess();
}
