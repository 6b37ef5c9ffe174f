/*
 * Draws three login logos as one image that turns under the finger: onDraw builds a combined
 * bitmap with the selected logo large on top and the other two small below, and the touch listener
 * rotates the image matrix as the finger circles the centre. On finger-up, calculateSelectPosition
 * turns the accumulated rotation into a division index and snaps the image, then a tap is
 * hit-tested against the logo boxes, or after a drag the snapped index goes to the
 * WheelChangeListener. setDivCount must be given a positive count before any touch ends, since
 * that math divides by divAngle and divCount.
 */
package com.zalvidor.mobile.tv.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.utils.Constants;

public class WheelMenu extends ImageView {
	public static final int SinaLogin = 1;
	public static final int QQLogin = 2;
	public static final int WxLogin = 0;

	/**
	 * Called on each finger-up: with the tapped logo's index after a tap, or with the snapped
	 * division after a drag; a tap outside all logo boxes calls nothing.
	 */
	public interface WheelChangeListener {
		public void onSelectionChange(int selectPosition);

	}

	private Context context;

	private WheelChangeListener wheelChangeListener;

	private int wheelHeight;
	private int wheelWidth;

	/**
	 * Whole degrees per division, set by setDivCount with integer division, so 7 divisions give 51
	 * and cover only 357 degrees.
	 */
	private int divAngle;
	private boolean snapToCenterFlag = true;
	private int divCount;

	private int top, ltop;
	private double totalRotation, ltotalRotation;
	private double lstartAngle;

	private Bitmap imageOriginal, imageScaled;
	/**
	 * Starts at -1 so the first draw with a valid selection always builds the image.
	 */
	private int imagePosition = -1;
	private Matrix matrix;
	private int selectedPosition;

	/**
	 * Stays true until the finger moves more than 5 pixels sideways; a purely vertical drag still
	 * counts as a tap.
	 */
	private boolean isClickEvent;
	private float downX;
	private int imageWidth;
	private int imageHeight;
	private int smallImageWidth;
	private int smallImageHeight;
	private static final int ImageLoginGap = 20;
	private int[] logintypef_small = { R.drawable.wx_logo_small, R.drawable.sina_log_big, R.drawable.qq_logo_big };
	private int[] logintype_big = { R.drawable.wx_logo_big, R.drawable.sina_log_big, R.drawable.qq_logo_big };

	public WheelMenu(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decode reads the logo size without loading pixels; the gap is then added, so
		// a 100-pixel logo gives imageWidth 120.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.wx_logo_big,
				options);
		imageWidth = options.outWidth + ImageLoginGap;
		imageHeight = options.outHeight + ImageLoginGap;

		final BitmapFactory.Options options1 = new BitmapFactory.Options();
		options1.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.wx_logo_small,
				options1);
		smallImageWidth = options1.outWidth + ImageLoginGap;
		smallImageHeight = options1.outHeight + ImageLoginGap;

	}

	private void init(final Context context) {
		this.context = context;
		setScaleType(ScaleType.MATRIX);
		selectedPosition = Constants.DefaultSelectPosition;

		if (matrix == null) {
			matrix = new Matrix();
		} else {
			matrix.reset();
		}

		this.setOnTouchListener(new WheelTouchListener());
	}

	private class WheelTouchListener implements OnTouchListener {
		private double startAngle;

		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startAngle = getAngle(event.getX(), event.getY());
				ltop = top;
				ltotalRotation = totalRotation;
				isClickEvent = true;
				downX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				// The snap runs before the tap test, so even a tap settles the wheel and
				// checkClickLoginMethod reads the freshly computed selectedPosition.
				calculateSelectPosition();
				if (isClickEvent) {
					int selectPosition = checkClickLoginMethod(event);
					if (selectPosition != -1) {
						if (wheelChangeListener != null) {
							wheelChangeListener.onSelectionChange(selectPosition);
						}
					}
				} else {
					if (wheelChangeListener != null) {
						wheelChangeListener.onSelectionChange(selectedPosition);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				final double currentAngle = getAngle(event.getX(), event.getY());
				// Angles grow counterclockwise with y up, while a positive postRotate turns
				// clockwise on screen, so start minus current turns the image the way the finger
				// moves; a step near ±360 when crossing the 0/360 line looks the same and is
				// removed by the later modulo.
				rotateWheel((float) (startAngle - currentAngle));
				startAngle = currentAngle;
				if (Math.abs(downX - event.getX()) > 5) {
					isClickEvent = false;
				}
				break;
			default:
				break;
			}
			return true;
		}
	}

	public void setWheelChangeListener(
			final WheelChangeListener wheelChangeListener) {
		this.wheelChangeListener = wheelChangeListener;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * With 3 divisions divAngle is 120 and totalRotation starts at -60, which the first
	 * calculateSelectPosition turns into top 1 and selection 0; a count of 0 throws
	 * ArithmeticException.
	 */
	public void setDivCount(final int divCount) {
		this.divCount = divCount;
		divAngle = 360 / divCount;
		totalRotation = (divAngle / 2) * -1;
	}

	public void setSnapToCenterFlag(final boolean snapToCenterFlag) {
		this.snapToCenterFlag = snapToCenterFlag;
	}

	public void setAlternateTopDiv(final int newTopDiv) {
		// Out-of-range values are ignored. Here selectedPosition equals top, while
		// calculateSelectPosition uses top - 1.
		if (newTopDiv >= 0 && newTopDiv < divCount) {
			top = newTopDiv;
			selectedPosition = top;
		}
	}

	public void setWheelImage(final int drawableId) {
		imageOriginal = BitmapFactory.decodeResource(context.getResources(),
				drawableId);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Returns degrees from 0 to under 360, counterclockwise from the rightward axis through the
	 * centre: straight right gives 0, up 90, left 180, down 270. Until the first draw sets
	 * wheelWidth and wheelHeight, the centre is the top-left corner.
	 */
	private double getAngle(final double xTouch, final double yTouch) {
		final double x = xTouch - (wheelWidth / 2d);
		final double y = wheelHeight - yTouch - (wheelHeight / 2d);

		switch (getQuadrant(x, y)) {
		case 1:
			return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
		case 2:
			return 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
		case 3:
			return 180 + (-1 * Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
		case 4:
			return 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
		default:
			return 0;
		}
	}

	/**
	 * Points on an axis go to the side with x >= 0 or y >= 0, so straight down is quadrant 4 and
	 * straight up is quadrant 1.
	 */
	private static int getQuadrant(final double x, final double y) {
		if (x >= 0) {
			return y >= 0 ? 1 : 4;
		} else {
			return y >= 0 ? 2 : 3;
		}
	}

	private void rotateWheel(final float degrees) {
		matrix.postRotate(degrees, wheelWidth / 2, wheelHeight / 2);
		setImageMatrix(matrix);
		totalRotation += degrees;
	}

	private void lrotateWheel(final float degrees) {
		ltotalRotation += degrees;
	}

	/**
	 * Hit-tests a tap against boxes laid out like combineBitmap's image but measured from the
	 * view's own size, not the image matrix; returns the selection, a neighbour, or -1 when the
	 * tap is in no box.
	 */
	public int checkClickLoginMethod(MotionEvent event) {
		int backTag = -1;
		if ((event.getX() >= (this.getWidth() - imageWidth) / 2)
				&& event.getX() < ((this.getWidth() - imageWidth) / 2 + imageWidth)
				&& (event.getY() >= (this.getHeight() - 2 * imageHeight) / 2)
				&& (event.getY() <= ((this.getHeight() - 2 * imageHeight) / 2 + imageHeight))) {// 判断点击中间的登录图标
			backTag = selectedPosition;

		} else if ((event.getX() >= ((this.getWidth() - 2 * imageWidth) / 2)
				+ (imageWidth - smallImageWidth) / 2)
				&& (event.getX() <= ((this.getWidth() - 2 * imageWidth) / 2)
						+ (imageWidth - smallImageWidth) / 2 + smallImageWidth)
				&& (event.getY() >= ((this.getHeight() - 2 * imageHeight) / 2)
						+ imageHeight
						+ (imageHeight - smallImageHeight)
						/ 2
						- imageHeight
						+ (int) Math.sqrt((imageHeight / 2 + imageHeight / 2)
								* (imageHeight / 2 + imageHeight / 2)
								- imageHeight / 2 * imageHeight / 2))
				&& (event.getY() <= ((this.getHeight() - 2 * imageHeight) / 2)
						+ imageHeight
						+ (imageHeight - smallImageHeight)
						/ 2
						- imageHeight
						+ (int) Math.sqrt((imageHeight / 2 + imageHeight / 2)
								* (imageHeight / 2 + imageHeight / 2)
								- imageHeight / 2 * imageHeight / 2)
						+ smallImageHeight)) {// 判断是否点击左侧小图标
			// Lower-left box: the sqrt term is imageHeight·√3/2, so imageHeight 100 and
			// smallImageHeight 60 put its top 20 + 86 = 106 below the big box. For WxLogin, onDraw
			// puts qq_bitmap on this side.
			if (selectedPosition == WxLogin) {
				backTag = QQLogin;
			} else if (selectedPosition == QQLogin) {
				backTag = SinaLogin;
			} else if (selectedPosition == SinaLogin) {
				backTag = WxLogin;
			}
		} else if ((event.getX() >= imageWidth
				+ (imageWidth - smallImageWidth) / 2
				+ ((this.getWidth() - 2 * imageWidth) / 2))
				&& (event.getX() <= imageWidth
						+ (imageWidth - smallImageWidth) / 2
						+ ((this.getWidth() - 2 * imageWidth) / 2)
						+ smallImageWidth)
				&& (event.getY() >= ((this.getHeight() - 2 * imageHeight) / 2)
						+ imageHeight
						+ (imageHeight - smallImageHeight)
						/ 2
						- imageHeight
						+ (int) Math.sqrt((imageHeight / 2 + imageHeight / 2)
								* (imageHeight / 2 + imageHeight / 2)
								- imageHeight / 2 * imageHeight / 2))
				&& (event.getY() <= ((this.getHeight() - 2 * imageHeight) / 2)
						+ imageHeight
						+ (imageHeight - smallImageHeight)
						/ 2
						- imageHeight
						+ (int) Math.sqrt((imageHeight / 2 + imageHeight / 2)
								* (imageHeight / 2 + imageHeight / 2)
								- imageHeight / 2 * imageHeight / 2)
						+ smallImageHeight)) {// 判断是否点击右侧小图标
			// Lower-right box, mirroring the left: for WxLogin, sina_bitmap is drawn here. A
			// selection outside 0..2 returns -1 from either small box.
			if (selectedPosition == WxLogin) {
				backTag = SinaLogin;
			} else if (selectedPosition == QQLogin) {
				backTag = WxLogin;
			} else if (selectedPosition == SinaLogin) {
				backTag = QQLogin;
			}
		}
		return backTag;
	}

	/**
	 * Worked case, 3 divisions, top 0, totalRotation -60: the modulo gives 300, 2 divisions are
	 * crossed, top becomes (3 + 0 - 2) % 3 = 1, 300 % 120 leaves 60, the leftover is 60 - 60 = 0,
	 * and selectedPosition becomes 0.
	 */
	public void calculateSelectPosition() {
		// Java's % keeps the sign, so a negative total needs the extra 360 to land in 0 up to 360.
		totalRotation = totalRotation % 360;
		if (totalRotation < 0) {
			totalRotation += 360;
		}
		final int no_of_divs_crossed = (int) (totalRotation / divAngle);

		top = (divCount + top - no_of_divs_crossed) % divCount;

		totalRotation = totalRotation % divAngle;

		if (snapToCenterFlag) {

			// Snapping turns the image so that half a division is left over, and totalRotation
			// keeps that half-division offset for the next drag.
			final double leftover = (divAngle / 2) - totalRotation;
			rotateWheel((float) leftover);
			totalRotation = divAngle / 2;

		}

		if (top == 0) {
			selectedPosition = divCount - 1;
		} else {
			selectedPosition = top - 1;
		}

	}

	/**
	 * Repeats the division math on the ACTION_DOWN snapshots without turning the image, writes
	 * selectedPosition and calls invalidate so onDraw can rebuild the logo image.
	 */
	public void calculateCurrentSelectPosition() {
		ltotalRotation = ltotalRotation % 360;
		if (ltotalRotation < 0) {
			ltotalRotation += 360;
		}
		final int no_of_divs_crossed = (int) (ltotalRotation / divAngle);

		ltop = (divCount + ltop - no_of_divs_crossed) % divCount;

		ltotalRotation = ltotalRotation % divAngle;

		if (snapToCenterFlag) {

			final double leftover = (divAngle / 2) - totalRotation;
			lrotateWheel((float) leftover);
			ltotalRotation = divAngle / 2;

		}

		if (ltop == 0) {
			selectedPosition = divCount - 1;
		} else {
			selectedPosition = ltop - 1;
		}
		invalidate();
	}

	/**
	 * Rotates about the bitmap centre; createBitmap with a rotating matrix returns the bounding
	 * box, so a 100-by-100 logo turned 120 degrees comes back about 137 pixels square.
	 */
	public Bitmap addPhotoRotation(Bitmap bitmap, int orientationDegree) {
		Matrix matrix = new Matrix();
		matrix.setRotate(orientationDegree, bitmap.getWidth() / 2,
				bitmap.getHeight() / 2);
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap qq_bitmap = null;
		Bitmap sina_bitmap = null;
		Bitmap wx_bitmap = null;
		// Only the WxLogin branch refreshes imageWidth, imageHeight and the small sizes, from the
		// unpadded bitmaps, replacing the constructor's padded values; the other branches keep
		// whatever values were there.
		if (selectedPosition == WxLogin) {
			qq_bitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.qq_logo_small)).getBitmap();
			sina_bitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.sina_log_small)).getBitmap();
			wx_bitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.wx_logo_big)).getBitmap();

			imageWidth = wx_bitmap.getWidth();
			imageHeight = wx_bitmap.getHeight();
			smallImageHeight = qq_bitmap.getHeight();
			smallImageWidth = qq_bitmap.getWidth();
		} else if (selectedPosition == SinaLogin) {

			qq_bitmap = addPhotoRotation(
					((BitmapDrawable) getResources().getDrawable(
							R.drawable.qq_logo_small)).getBitmap(), 120);
			sina_bitmap = addPhotoRotation(
					((BitmapDrawable) getResources().getDrawable(
							R.drawable.sina_log_big)).getBitmap(), 120);
			wx_bitmap = addPhotoRotation(
					((BitmapDrawable) getResources().getDrawable(
							R.drawable.wx_logo_small)).getBitmap(), 120);

		} else if (selectedPosition == QQLogin) {
			qq_bitmap = addPhotoRotation(
					((BitmapDrawable) getResources().getDrawable(
							R.drawable.qq_logo_big)).getBitmap(), -1 * 120);
			sina_bitmap = addPhotoRotation(
					((BitmapDrawable) getResources().getDrawable(
							R.drawable.sina_log_small)).getBitmap(), -1 * 120);
			wx_bitmap = addPhotoRotation(
					((BitmapDrawable) getResources().getDrawable(
							R.drawable.wx_logo_small)).getBitmap(), -1 * 120);

		}

		// The image is set only when the selection changes, at the first draw's scale, so a draw
		// does not start another. Any selection outside 0..2 leaves the current image unchanged.
		if (selectedPosition != imagePosition && selectedPosition >= WxLogin && selectedPosition <= QQLogin) {
			imagePosition = selectedPosition;
			Bitmap combineBitmap = combineBitmap(wx_bitmap, sina_bitmap,
					qq_bitmap);
			setImageBitmap(imageScaled == null ? combineBitmap : Bitmap.createScaledBitmap(combineBitmap,
					imageScaled.getWidth(), imageScaled.getHeight(), false));

			// Runs only on the first draw with a nonzero size.
			if (wheelHeight == 0 || wheelWidth == 0) {
				wheelWidth = getWidth();
				wheelHeight = getHeight();
				final Matrix resize = new Matrix();
				// Both axes scale to the shorter view side, so the image becomes square; e.g. a
				// 400x600 view and a 200x200 image scale by 2 to 400x400.
				resize.postScale((float) Math.min(wheelWidth, wheelHeight)
						/ combineBitmap.getWidth(),
						(float) Math.min(wheelWidth, wheelHeight)
								/ combineBitmap.getHeight());
				imageScaled = Bitmap.createBitmap(combineBitmap, 0, 0,
						combineBitmap.getWidth(), combineBitmap.getHeight(),
						resize, false);
				final float translateX = wheelWidth / 2 - imageWidth;
				final float translateY = wheelHeight / 2 - imageHeight;
				matrix.postTranslate(translateX, translateY);
				setImageBitmap(imageScaled);
				setImageMatrix(matrix);
			}
		}

	}

	/**
	 * Lays out a 2·imageWidth by 2·imageHeight canvas: wx centred in the top half, qq and sina
	 * centred in the left and right halves at the offset checkClickLoginMethod uses; a 100-pixel
	 * wx and 60-pixel small logos give (50, 0), (20, 106) and (120, 106).
	 */
	public Bitmap combineBitmap(Bitmap wx, Bitmap sina, Bitmap qq) {
		// init bitmap
		int wx_width = wx.getWidth();
		int wx_height = wx.getHeight();
		int sina_width = sina.getWidth();
		int sina_height = sina.getHeight();
		int qq_width = qq.getWidth();
		int qq_height = qq.getHeight();
		Bitmap newmap = Bitmap.createBitmap(2 * imageWidth, 2 * imageHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newmap);
		canvas.drawBitmap(wx, (2 * imageWidth - wx_width) / 2,
				(imageHeight - wx_height) / 2, null);
		canvas.drawBitmap(
				qq,
				(imageWidth - qq_width) / 2,
				imageHeight
						+ (imageHeight - qq_height)
						/ 2
						- imageHeight
						+ (int) Math.sqrt((imageHeight / 2 + imageHeight / 2)
								* (imageHeight / 2 + imageHeight / 2)
								- imageHeight / 2 * imageHeight / 2), null);
		canvas.drawBitmap(
				sina,
				imageWidth + (imageWidth - sina_width) / 2,
				imageHeight
						+ (imageHeight - sina_height)
						/ 2
						- imageHeight
						+ (int) Math.sqrt((imageHeight / 2 + imageHeight / 2)
								* (imageHeight / 2 + imageHeight / 2)
								- imageHeight / 2 * imageHeight / 2), null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newmap;
	}

}
