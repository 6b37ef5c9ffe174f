/*
 * Builds a WeChat webpage message with a title, a description and a PNG thumbnail scaled to the
 * given size. The message is sent through AuthManager's shared IWXAPI, so Constants.context must
 * already be set. The singleton holds no state.
 */
package com.zalvidor.mobile.tv.auth;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * 微信网页分享, 结果由 WXEntryActivity 交给 AuthManager
 */
public class WxShare {
	private static WxShare wxShare;

	public static WxShare getInstance() {
		if (wxShare == null) {
			wxShare = new WxShare();
		}
		return wxShare;
	}

	/**
	 * @param scene 微信的场景: 0 好友会话, 1 朋友圈
	 */
	public void sendWebPageWx(String webpageUrl, String title, String description, Bitmap thumb, int thumbW, int thumbH, int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The quality value is ignored for PNG, so the thumbnail's byte size depends only on the
		// scaled image, that is, on thumbW and thumbH.
		Bitmap.createScaledBitmap(thumb, thumbW, thumbH, true).compress(Bitmap.CompressFormat.PNG, 100, out);
		msg.thumbData = out.toByteArray();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = scene;
		AuthManager.getAuthManager().getApi().sendReq(req);
	}
}
