package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXWebpageObject (not the real SDK): a shared web page.
 */
public class WXWebpageObject {
	public String webpageUrl;
}
