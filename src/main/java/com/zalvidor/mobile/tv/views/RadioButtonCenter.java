/*
 * Takes the button drawable out of RadioButton's left slot: it is read from the attributes,
 * removed from the button and painted in onDraw, with its drawable state kept in step with the
 * view's.
 */
package com.zalvidor.mobile.tv.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.zalvidor.mobile.tv.R;

/**
 * RadioButton that draws its android:button drawable in its centre instead of at the left.
 */
public class RadioButtonCenter extends RadioButton {
	private Drawable buttonDrawable;

	public RadioButtonCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompoundButton);
		buttonDrawable = a.getDrawable(R.styleable.CompoundButton_android_button);
		a.recycle();
		// Clearing the button drawable stops RadioButton from drawing it at the left and from
		// reserving width for it.
		setButtonDrawable(null);
		// drawableStateChanged already ran inside the super constructor while buttonDrawable was
		// null, so the state is refreshed once the drawable is set.
		refreshDrawableState();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (buttonDrawable != null) {
			buttonDrawable.setState(getDrawableState());
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (buttonDrawable != null) {
			int w = buttonDrawable.getIntrinsicWidth();
			int h = buttonDrawable.getIntrinsicHeight();
			// Centring example: a 100x48 button with a 40x40 drawable gives bounds from 30,4 to
			// 70,44.
			int l = (getWidth() - w) / 2;
			int t = (getHeight() - h) / 2;
			buttonDrawable.setBounds(l, t, l + w, t + h);
			buttonDrawable.draw(canvas);
		}
	}
}
