/*
 * Only the touch entry points check scroll, so page changes made through setCurrentItem still work
 * while touch paging is off.
 */
package com.zalvidor.mobile.tv.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose touch paging can be switched off with setScroll(false).
 */
public class CustomViewPager extends ViewPager {
	private boolean scroll = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScroll(boolean scroll) {
		this.scroll = scroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When off, the pager neither consumes nor intercepts, so touches go on to its children.
		return scroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scroll && super.onInterceptTouchEvent(ev);
	}
}
