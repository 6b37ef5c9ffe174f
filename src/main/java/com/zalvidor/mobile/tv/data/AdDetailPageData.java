/*
 * Wrapper whose beans field holds one AdDetailData.
 */
package com.zalvidor.mobile.tv.data;

public class AdDetailPageData {
	private AdDetailData beans;

	public AdDetailData getBeans() {
		return beans;
	}
}
