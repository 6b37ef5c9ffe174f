package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo SDK's WeiboMultiMessage (not the real SDK): a share's text and picture.
 */
public class WeiboMultiMessage {
	public String text;
	public Bitmap image;
}
