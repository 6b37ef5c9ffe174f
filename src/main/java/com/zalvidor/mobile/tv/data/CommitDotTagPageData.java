/*
 * Wrapper whose beans field holds a single CommitDotTagData.
 */
package com.zalvidor.mobile.tv.data;

public class CommitDotTagPageData {
	private CommitDotTagData beans;

	public CommitDotTagData getBeans() {
		return beans;
	}
}
