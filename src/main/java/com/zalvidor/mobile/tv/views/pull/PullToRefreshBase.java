/*
 * Each gesture runs through handleTouch, which both the intercept and the touch paths call: it
 * records the down position, picks a direction once the move passes the touch slop and the
 * subclass reports that edge reached, updates the header or footer on every move, and on release
 * either starts refreshing and calls the listener or hides the indicator. While refreshing, new
 * gestures are ignored until onRefreshComplete or setRefreshing(false) runs.
 */
package com.zalvidor.mobile.tv.views.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;

/**
 * Vertical layout of header, refreshable view and footer. Pulling down at the top past the
 * threshold and releasing calls onRefresh, pulling up at the end calls onMore. Header and footer
 * are GONE while idle.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();

		void onMore();
	}

	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private T refreshableView;
	private View header;
	private View footer;
	private OnRefreshListener onRefreshListener;
	private int touchSlop;
	/**
	 * Drag distance in pixels that arms a release; 60 dp, so 120 px at density 2.
	 */
	private int threshold;
	private float startY;
	/** 0 没有拖动, PULL_DOWN 下拉, PULL_UP 上拉 */
	private int mode;
	/**
	 * Whether the latest move passed threshold; read only on release, after a move in the same
	 * pull has set it.
	 */
	private boolean release;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		addView(header);
		refreshableView = createRefreshableView(context, attrs);
		// The wrapped view is built from the same attrs; its own id would repeat ours.
		refreshableView.setId(View.NO_ID);
		// Zero height with weight 1 lets the wrapped view take whatever height the header and
		// footer leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// The footer is inflated from the header layout; only the texts and arrows that show()
		// sets differ.
		footer = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		addView(footer);
		onRefreshComplete();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/** Shows the header as refreshing, without calling the listener. */
	public void setRefreshing(boolean refreshing) {
		if (refreshing) {
			this.refreshing = true;
			show(header, R.string.pull_to_refresh_refreshing_label, 0);
		} else {
			onRefreshComplete();
		}
	}

	/**
	 * Callers must reach this after handling onRefresh or onMore, otherwise every later pull is
	 * ignored.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
	}

	/** arrow 0 shows the progress bar instead of the arrow. */
	private void show(View v, int text, int arrow) {
		v.setVisibility(View.VISIBLE);
		((TextView) v.findViewById(R.id.pull_to_refresh_text)).setText(text);
		ImageView image = (ImageView) v.findViewById(R.id.pull_to_refresh_image);
		// With arrow 0 the image keeps its previous resource but is hidden.
		if (arrow != 0) {
			image.setImageResource(arrow);
		}
		image.setVisibility(arrow != 0 ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.pull_to_refresh_progress).setVisibility(arrow != 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a pull starts this returns true, so this layout takes the rest of the gesture and
		// the wrapped view receives a cancel.
		return handleTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		handleTouch(ev);
		// Always true, so later events of the gesture, including the final up, keep arriving here.
		return true;
	}

	/** Follows the drag by its y delta; returns true while pulling. */
	private boolean handleTouch(MotionEvent ev) {
		// While refreshing this returns false, so touches reach the wrapped view and it scrolls
		// normally.
		if (refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			mode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - startY;
			// The direction is fixed once per gesture; dragging back the other way keeps it, and
			// release simply turns false.
			if (mode == 0 && Math.abs(dy) > touchSlop) {
				// A move away from a reached edge leaves mode 0 and the wrapped view scrolls;
				// later moves of the same gesture can still start a pull.
				if (dy > 0 && isReadyForPullDown()) {
					mode = PULL_DOWN;
				} else if (dy < 0 && isReadyForPullUp()) {
					mode = PULL_UP;
				}
			}
			if (mode == PULL_DOWN) {
				// With threshold 120, dy 80 shows the pull label and down arrow, while dy 130
				// shows the release label and up arrow.
				release = dy >= threshold;
				show(header, release ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label,
						release ? R.drawable.pulltorefresh_up_arrow : R.drawable.pulltorefresh_down_arrow);
			} else if (mode == PULL_UP) {
				release = -dy >= threshold;
				show(footer, release ? R.string.pull_to_more_release_label : R.string.pull_to_more_pull_label,
						release ? R.drawable.pulltorefresh_down_arrow : R.drawable.pulltorefresh_up_arrow);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// mode is cleared before the listener runs, so a listener that calls onRefreshComplete
			// right away leaves no pull state behind.
			int pulled = mode;
			mode = 0;
			if (pulled != 0 && release) {
				refreshing = true;
				if (pulled == PULL_DOWN) {
					show(header, R.string.pull_to_refresh_refreshing_label, 0);
				} else {
					show(footer, R.string.pull_to_more_refreshing_label, 0);
				}
				if (onRefreshListener != null) {
					if (pulled == PULL_DOWN) {
						onRefreshListener.onRefresh();
					} else {
						onRefreshListener.onMore();
					}
				}
			} else if (pulled != 0) {
				onRefreshComplete();
			}
			return pulled != 0;
		}
		return mode != 0;
	}
}
