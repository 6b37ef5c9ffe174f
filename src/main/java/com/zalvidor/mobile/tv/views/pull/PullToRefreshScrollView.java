/*
 * Pull refresh around a ScrollView built from the same attributes, judging its edges by scroll
 * offset.
 */
package com.zalvidor.mobile.tv.views.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView sv = getRefreshableView();
		// Content 1500 px tall in a 1000 px view is ready from scrollY 500; content shorter than
		// the view makes the right side negative, so it is always ready.
		return sv.getChildCount() == 0 || sv.getScrollY() >= sv.getChildAt(0).getHeight() - sv.getHeight();
	}
}
