/*
 * Callback receiving a loaded ad image's page position, URL and fitted size.
 */
package com.zalvidor.mobile.tv.rank.addetail;

public interface AdDownloadFinishListener {

	public void downloadFinish(int position, String imageUrl, ImageSize imageSize);

}
