package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseResp (not the real SDK): WeChat's answer; a share's answer is
 * a plain BaseResp.
 */
public class BaseResp {
	/**
	 * Only three of the SDK's error codes are here.
	 */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
}
