/*
 * Wrapper whose beans field holds a list of HotUserData.
 */
package com.zalvidor.mobile.tv.data;

import java.util.ArrayList;

public class HotUserPageData {
	private ArrayList<HotUserData> beans;

	public ArrayList<HotUserData> getBeans() {
		return beans;
	}
}
