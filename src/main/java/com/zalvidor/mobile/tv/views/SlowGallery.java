/*
 * Only the horizontal fling speed changes; vertical speed and every other gesture pass through
 * unchanged.
 */
package com.zalvidor.mobile.tv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that flings at a quarter of the finger's speed.
 */
public class SlowGallery extends Gallery {

	public SlowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A 2000 px/s horizontal fling goes on as 500 px/s.
		return super.onFling(e1, e2, velocityX / 4, velocityY);
	}
}
