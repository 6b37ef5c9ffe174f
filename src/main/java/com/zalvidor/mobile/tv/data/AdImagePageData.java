/*
 * Wrapper whose beans field holds a list of AdImageData, or null when unset.
 */
package com.zalvidor.mobile.tv.data;

import java.util.ArrayList;

public class AdImagePageData {
	private ArrayList<AdImageData> beans;

	public ArrayList<AdImageData> getBeans() {
		return beans;
	}
}
