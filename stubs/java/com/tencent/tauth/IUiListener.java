package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's IUiListener (not the real SDK): the answer to a sign-in or share.
 */
public interface IUiListener {
	/** A sign-in answers with a JSONObject holding "openid" and "access_token". */
	void onComplete(Object response);

	/**
	 * The SDK's onError is absent here.
	 */
	void onCancel();
}
