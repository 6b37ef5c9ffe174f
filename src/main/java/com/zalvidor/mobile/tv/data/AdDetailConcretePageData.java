/*
 * Wrapper whose beans field holds one AdDetailConcreteData.
 */
package com.zalvidor.mobile.tv.data;

public class AdDetailConcretePageData {
	private AdDetailConcreteData beans;

	public AdDetailConcreteData getBeans() {
		return beans;
	}
}
