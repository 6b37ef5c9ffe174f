package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's WeiboAuthListener (not the real SDK): the sign-in answer.
 */
public interface WeiboAuthListener {
	/** values carries "uid" and "access_token". */
	void onComplete(Bundle values);

	/**
	 * The SDK's onWeiboException, for failed sign-ins, is absent here.
	 */
	void onCancel();
}
