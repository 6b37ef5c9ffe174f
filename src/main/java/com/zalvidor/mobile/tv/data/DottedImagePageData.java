/*
 * Wrapper whose beans field holds a list of DottedImageData.
 */
package com.zalvidor.mobile.tv.data;

import java.util.ArrayList;

public class DottedImagePageData {
	private ArrayList<DottedImageData> beans;

	public ArrayList<DottedImageData> getBeans() {
		return beans;
	}
}
