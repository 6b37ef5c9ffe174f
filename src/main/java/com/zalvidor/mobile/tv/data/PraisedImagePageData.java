/*
 * Wrapper whose beans field holds a list of PraisedImageData.
 */
package com.zalvidor.mobile.tv.data;

import java.util.ArrayList;

public class PraisedImagePageData {
	private ArrayList<PraisedImageData> beans;

	public ArrayList<PraisedImageData> getBeans() {
		return beans;
	}
}
