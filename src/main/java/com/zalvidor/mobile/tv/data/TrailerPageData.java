/*
 * Wrapper whose beans field holds a list of TrailerData.
 */
package com.zalvidor.mobile.tv.data;

import java.util.ArrayList;

public class TrailerPageData {
	private ArrayList<TrailerData> beans;

	public ArrayList<TrailerData> getBeans() {
		return beans;
	}
}
