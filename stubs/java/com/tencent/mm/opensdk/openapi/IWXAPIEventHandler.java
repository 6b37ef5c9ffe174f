package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's IWXAPIEventHandler (not the real SDK): receives WeChat's answers.
 */
public interface IWXAPIEventHandler {
	/**
	 * The SDK's onReq, for requests from WeChat, is absent here.
	 */
	void onResp(BaseResp resp);
}
