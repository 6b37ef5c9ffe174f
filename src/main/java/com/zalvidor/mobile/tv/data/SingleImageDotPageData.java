/*
 * Wrapper whose beans field holds one SingleImageDotData.
 */
package com.zalvidor.mobile.tv.data;

public class SingleImageDotPageData {
	private SingleImageDotData beans;

	public SingleImageDotData getBeans() {
		return beans;
	}
}
