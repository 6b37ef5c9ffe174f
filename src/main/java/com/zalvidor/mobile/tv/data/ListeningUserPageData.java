/*
 * Wrapper whose beans field holds one ListeningLookNumUserData.
 */
package com.zalvidor.mobile.tv.data;

public class ListeningUserPageData {
	private ListeningLookNumUserData beans;

	public ListeningLookNumUserData getBeans() {
		return beans;
	}
}
