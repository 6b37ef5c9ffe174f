/*
 * The animation runs by the sweep Runnable posting itself again on the view's queue; searching
 * both keeps that loop going and decides whether onDraw paints the sector.
 */
package com.zalvidor.mobile.tv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar: concentric circles with a sector turning once every 1.6 s while searching. Each full turn
 * reports the next of the users given to handleRadarScan, one per turn, through addUser(num).
 */
public class RadarView extends View {

	public interface OnScanSuccessListener {
		void addUser(int i);
	}

	/**
	 * 40 steps of 9 degrees make one turn, and 40 runs 40 ms apart take 1600 ms, the 1.6 s per
	 * turn.
	 */
	private static final int DELAY = 40;
	private static final int STEP = 9;

	/** Index of the next user to report; the activity sets it back to 0 to start over. */
	public int num;
	/**
	 * Upper bound for num; no index equal to or above it is reported.
	 */
	private int userCount;
	private int angle;
	private boolean searching;
	private OnScanSuccessListener onScanSuccessListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private final Runnable sweep = new Runnable() {
		@Override
		public void run() {
			// angle stays within 0..351, so every 40th run completes a turn and may report one
			// user.
			angle += STEP;
			if (angle >= 360) {
				angle -= 360;
				// Once num reaches userCount the sweep keeps turning without reports until num or
				// userCount changes.
				if (num < userCount && onScanSuccessListener != null) {
					onScanSuccessListener.addUser(num++);
				}
			}
			invalidate();
			// Clearing searching ends the loop after this run, because the Runnable is not posted
			// again.
			if (searching) {
				postDelayed(this, DELAY);
			}
		}
	};

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScanSuccessListener(OnScanSuccessListener listener) {
		onScanSuccessListener = listener;
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
		// Removing first keeps a single pending sweep, so repeated setSearching(true) calls cannot
		// stack loops and speed the turn up.
		removeCallbacks(sweep);
		if (searching) {
			postDelayed(sweep, DELAY);
		}
		invalidate();
	}

	public void handleRadarScan(int userCount) {
		this.userCount = userCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius fits the shorter side, so the rings stay circles in a non-square view.
		float r = Math.min(cx, cy);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0x6633b5e5);
		// Ring radii are r/4, r/2, 3r/4 and r.
		for (int i = 1; i <= 4; i++) {
			canvas.drawCircle(cx, cy, r * i / 4, paint);
		}
		if (searching) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x5533b5e5);
			oval.set(cx - r, cy - r, cx + r, cy + r);
			// The sector spans from angle - 45 to angle, so it trails the advancing edge; Android
			// measures these angles clockwise from the positive x axis.
			canvas.drawArc(oval, angle - 45, 45, true, paint);
		}
	}
}
