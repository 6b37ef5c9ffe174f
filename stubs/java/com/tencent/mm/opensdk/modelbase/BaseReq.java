package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseReq (not the real SDK): a request to WeChat.
 */
public abstract class BaseReq {
}
