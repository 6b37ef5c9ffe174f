/*
 * Wrapper whose beans field holds one RadarImageData.
 */
package com.zalvidor.mobile.tv.data;

public class RadarImagePageData {
	private RadarImageData beans;

	public RadarImageData getBeans() {
		return beans;
	}
}
