/*
 * Converts a point given in bitmap pixels into a position on the image view, adding margins for
 * the centred image, and records which quarter of the view it falls in. The first constructor
 * derives scale and margins from the bitmap and view sizes. The second takes view coordinates as
 * they are. Margins can also be set from the screen width or the ad area height before a convert
 * method runs.
 */
package com.zalvidor.mobile.tv.rank.addetail;

import android.content.Context;
import android.view.WindowManager;

import com.zalvidor.mobile.tv.R;

public class RelativeData {

	private float relativex;
	private float relativey;
	private float scale;
	private float marginx;
	private float marginy;
	public static final int DIRECTION_LEFT_BOTTOM = 2;
	public static final int Direction_Left_TOP = 0;
	public static final int Direction_Right_TOP = 1;
	public static final int DIRECTION_RIGHT_BOTTOM = 3;
	/**
	 * One of the four direction constants, set by either convert method. Every point matches
	 * exactly one branch, and points on a centre line count as left or top.
	 */
	public int direction;
	private int imageViewW;
	private int imageViewH;

	public RelativeData(int bitmapW, int bitmapH, int imageViewW,
			int imageViewH, int x, int y) {
		super();
		this.imageViewW = imageViewW;
		this.imageViewH = imageViewH;
		calculateScaleProportion(bitmapW, bitmapH, imageViewW, imageViewH, x, y);
	}

	public RelativeData(int imageViewW, int imageViewH, int x, int y,
			Context context) {
		convertXYToRelativeXY(x, y, imageViewW, imageViewH);
	}

	public void calculateScaleProportion(int bitmapW, int bitmapH,
			int imageViewW, int imageViewH, int x, int y) {
		float scalex = 0;
		if (bitmapW > imageViewW) {
			scalex = (float) bitmapW / (float) imageViewW;
		}
		float scaley = 0;
		if (bitmapH > imageViewH) {
			scaley = (float) bitmapH / (float) imageViewH;
		}
		// With no overflow, the margins are half the spare space (integer division), and scale 0
		// leaves the point unscaled. Otherwise only the margin on the axis with spare space is
		// set. Example: a 1200x600 bitmap in a 600x400 view gives scale 2 and marginy (400 - 300)
		// / 2 = 50, so point (300, 200) becomes (150, 150), left-top.
		if (scaley == scalex && scaley == 0) {
			marginx = (imageViewW - bitmapW) / 2;
			marginy = (imageViewH - bitmapH) / 2;
			scale = scaley;
		} else if (scaley >= scalex) {
			marginx = ((float) imageViewW - (float) bitmapW / scaley) / (float) 2;
			scale = scaley;
		} else {
			marginy = ((float) imageViewH - (float) bitmapH / scalex) / (float) 2;
			scale = scalex;
		}
		convertActualXYToRelativeXY(x, y);
	}

	public void convertActualXYToRelativeXY(int x, int y) {
		int actualx;
		int actualy;
		if (scale > 0) {
			actualx = (int) ((float) x / scale);
			actualy = (int) ((float) y / scale);
		} else {
			actualx = x;
			actualy = y;
		}
		relativex = actualx + marginx;
		// Direction is tested on the scaled point against half the view size, before the margins
		// are added.
		if (actualx <= imageViewW / 2 && actualy <= imageViewH / 2) {
			direction = Direction_Left_TOP;
		} else if (actualx <= imageViewW / 2 && actualy > imageViewH / 2) {
			direction = DIRECTION_LEFT_BOTTOM;
		} else if (actualx > imageViewW / 2 && actualy <= imageViewH / 2) {
			direction = Direction_Right_TOP;
		} else if (actualx > imageViewW / 2 && actualy > imageViewH / 2) {
			direction = DIRECTION_RIGHT_BOTTOM;
		}
		relativey = actualy + marginy;
	}

	/**
	 * The margin methods only change stored values; relativex and relativey reflect them only
	 * after a convert method runs again.
	 */
	public void calculateLeftMargin(int imageViewWidth, Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		marginx = (screenWidth - imageViewWidth) / 2;
	}

	public void calculateTopMargin(int imageViewHeight, Context context) {
		int adDetailHeight = context.getResources().getDimensionPixelSize(
				R.dimen.ad_detail_height);
		marginy = (adDetailHeight - imageViewHeight) / 2;
	}

	public void convertXYToRelativeXY(int x, int y, int imageViewW,
			int imageViewH) {
		relativex = x + marginx;
		if (x <= imageViewW / 2 && y <= imageViewH / 2) {
			direction = Direction_Left_TOP;
		} else if (x <= imageViewW / 2 && y > imageViewH / 2) {
			direction = DIRECTION_LEFT_BOTTOM;
		} else if (x > imageViewW / 2 && y <= imageViewH / 2) {
			direction = Direction_Right_TOP;
		} else if (x > imageViewW / 2 && y > imageViewH / 2) {
			direction = DIRECTION_RIGHT_BOTTOM;
		}
		relativey = y + marginy;
	}

	public float getRelativex() {
		return relativex;
	}

	public void setRelativex(float relativex) {
		this.relativex = relativex;
	}

	public float getRelativey() {
		return relativey;
	}

	public void setRelativey(float relativey) {
		this.relativey = relativey;
	}

}
