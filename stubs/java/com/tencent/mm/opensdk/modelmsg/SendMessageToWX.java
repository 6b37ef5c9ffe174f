package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's SendMessageToWX (not the real SDK): a share request.
 */
public class SendMessageToWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;
		/** 0 chat (WXSceneSession), 1 moments (WXSceneTimeline). */
		public int scene;
	}
}
