/*
 * Wrapper whose beans field holds one UploadHeadData.
 */
package com.zalvidor.mobile.tv.data;

public class UploadHeadPageData {
	private UploadHeadData beans;

	public UploadHeadData getBeans() {
		return beans;
	}
}
