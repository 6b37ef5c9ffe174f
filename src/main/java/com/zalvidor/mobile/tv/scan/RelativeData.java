/*
 * Converts a point on an image into view coordinates and picks one of four quadrants. The first
 * constructor takes the point in bitmap pixels and undoes the fit-to-view scaling, as
 * calculateScaleProportion and convertActualXYToRelativeXY do. The second takes the point as
 * fractions of the view size, centres the view on the screen width and the ad_detail_height
 * dimension, and also places a comment box and arrow drawable beside the point, on the side facing
 * the view's centre.
 */
package com.zalvidor.mobile.tv.scan;

import android.content.Context;
import android.view.WindowManager;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.utils.Tools;

/**
 * Image相对坐标对象
 * 
 * 
 */
public class RelativeData {
	
	// 评论框的宽和高以及间隔
    private static final int Input_Dialog_Width = 85;
    /**
     * Used to lift the comment box above points in the lower half.
     */
    private static final int Input_Dialog_Height = 50;
    private static final int Input_Dialog_WidthAndArrowWidthLeftPadding = 5;
    private static final int Input_Dialog_WidthAndArrowWidthRightPadding = 10;
    private static final int ArrowWidth = 17;
	
	public static final int Direction_Left_TOP = 0;// x<=屏幕一半，y<=屏幕一半，E圆点相对于屏幕中心的位置
	public static final int Direction_Right_TOP = 1;// x>屏幕一半，y<=屏幕一半,图片圆点相对于屏幕中心的位置
	public static final int DIRECTION_LEFT_BOTTOM = 2;// x<=屏幕一半，y>屏幕一半,图片圆点相对于屏幕中心的位置
	public static final int DIRECTION_RIGHT_BOTTOM = 3; // x>屏幕一半，y>屏幕一半,图片圆点相对于屏幕中心的位置
	public int direction;
	private float relativex;// 图片当前位置相对ImageView的x位置
	private float relativey; // 图片当前位置相对ImageView的y位置
	private float commentrelativex;
	private float commentrelativey;
	private int drawable;
	private float marginx;// 计算图片的显示起点横坐标
	private float marginy;// 纵坐标
	private float scale;
	/**
	 * Set only by the first constructor; the second passes the sizes straight through as
	 * parameters.
	 */
	private int imageViewW;
	private int imageViewH;

	/**
	 * 根据图片和ImageView的大小计算点击位置的相对坐标
	 * @param bitmapW
	 * @param bitmapH
	 * @param imageViewW
	 * @param imageViewH
	 * @param x
	 * @param y
	 */
	public RelativeData(int bitmapW, int bitmapH, int imageViewW,
			int imageViewH, int x, int y) {
		this.imageViewW = imageViewW;
		this.imageViewH = imageViewH;
		calculateScaleProportion(bitmapW, bitmapH, imageViewW, imageViewH, x, y);
	}
	
	/**
	 * x and y are fractions of the view size, so x = 0.75 in a 600 px wide view becomes 450 px
	 * before the margins are added.
	 */
	public RelativeData(int imageViewW, int imageViewH, float x, float y, Context context) {
		calculateLeftMargin(imageViewW, context);
		calculateTopMargin(imageViewH, context);
		convertXYToRelativeXY(x * imageViewW, y * imageViewH, imageViewW, imageViewH, context);
	}

	// 计算放大因子和放大因子
	public void calculateScaleProportion(int bitmapW, int bitmapH,
			int imageViewW, int imageViewH, int x, int y) {
		float scalex = 0;
		if (bitmapW > imageViewW) {
			scalex = (float) bitmapW / (float) imageViewW;// 获得图片横向放大因子
		}

		float scaley = 0;
		if (bitmapH > imageViewH) {
			scaley = (float) bitmapH / (float) imageViewH;// 获得图片纵向放大因子
		}

		// Same fit rule as DotRelativeData: with no overflow the margins centre the bitmap and
		// scale stays 0, otherwise the larger factor wins and only the other axis gets a margin.
		if (scaley == scalex && scaley == 0) {
			// 图片和容器中心一致
			marginx = (imageViewW - bitmapW) / 2;
			marginy = (imageViewH - bitmapH) / 2;
			scale = scaley;
		} else if (scaley >= scalex) {
			marginx = (imageViewW - (float) bitmapW / scaley) / 2;
			scale = scaley;
		} else {
			marginy = (imageViewH - (float) bitmapH / scalex) / 2;
			scale = scalex;
		}
		convertActualXYToRelativeXY(x, y);
	}

	// 把坐标的实际位置转换成相对于imageview的位置
	public void convertActualXYToRelativeXY(int x, int y) {
		int actualx;
		int actualy;

		if (scale > 0) {
			actualx = (int) (x / scale);
			actualy = (int) (y / scale);
		} else {
			actualx = x;
			actualy = y;
		}
		relativex = actualx + marginx;
		// The quadrant is judged on the unmargined point against half the view size, and the four
		// branches cover every case, so direction is always set.
		if (actualx <= imageViewW / 2 && actualy <= imageViewH / 2) {
			// x<=屏幕一半，y<=屏幕一半，E圆点相对于屏幕中心的位置
			direction = Direction_Left_TOP;
		} else if (actualx <= imageViewW / 2 && actualy > imageViewH / 2) {
			// x<=屏幕一半，y>屏幕一半,图片圆点相对于屏幕中心的位置
			direction = DIRECTION_LEFT_BOTTOM;
		} else if (actualx > imageViewW / 2 && actualy <= imageViewH / 2) {
			// x>屏幕一半，y<屏幕一半 E圆点相对于屏幕中心的位置
			direction = Direction_Right_TOP;
		} else if (actualx > imageViewW / 2 && actualy > imageViewH / 2) {
			// x>屏幕一半，y>屏幕一半,图片圆点相对于屏幕中心的位置
			direction = DIRECTION_RIGHT_BOTTOM;
		}
		relativey = actualy + marginy;
	}
	
	/*
	 * 计算左边间距
	 */
	public void calculateLeftMargin(int imageViewWidth, Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();// 获取手机屏幕宽
		// Integer division, so a 720 px screen and a 600 px view give marginx 60.
		marginx = (screenWidth - imageViewWidth) / 2;
	}
	
	/*
	 * 计算头部间距
	 */
	public void calculateTopMargin(int imageViewHeight, Context context) {
		int adDetailHeight = context.getResources().getDimensionPixelSize(R.dimen.ad_detail_height);
		// Centres the view within the ad_detail_height dimension, so a 500 px dimension and a 400
		// px view give marginy 50.
		marginy = (adDetailHeight - imageViewHeight) / 2;
	}
	
	// 把坐标的实际位置转换成相对于imageview的位置
	public void convertXYToRelativeXY(float x, float y, int imageViewW, int imageViewH, Context context) {
		relativex = marginx + x;
		relativey = marginy + y;
		
		// With a 600x400 view and point (450, 100) the branch is Direction_Right_TOP, so the
		// comment box starts 107 dp-based pixels left of the point at x = 60 + 450 and uses the
		// right-pointing drawable.
		if (x <= imageViewW / 2 && y <= imageViewH / 2) {
			// x<=屏幕一半，y<=屏幕一半，E圆点相对于屏幕中心的位置
			direction = Direction_Left_TOP;
			commentrelativex = marginx + x + Tools.Dp2Px(context, 22);
			commentrelativey = marginy + y;
			drawable = R.drawable.dotted_position;
		} else if (x <= imageViewW / 2 && y > imageViewH / 2) {
			// x<=屏幕一半，y>屏幕一半,图片圆点相对于屏幕中心的位置
			direction = DIRECTION_LEFT_BOTTOM;
			commentrelativex = marginx + x + Tools.Dp2Px(context, 27);
			// The box is lifted by Input_Dialog_Height so it sits above a point in the lower half;
			// the result is truncated to whole pixels.
			commentrelativey = (int) (marginy + y - Tools.Dp2Px(context, Input_Dialog_Height));
			drawable = R.drawable.dotted_position;
		} else if (x > imageViewW / 2 && y <= imageViewH / 2) {
			// x>屏幕一半，y<屏幕一半 E圆点相对于屏幕中心的位置
			direction = Direction_Right_TOP;
			commentrelativex = marginx + x - Tools.Dp2Px(context, 107);
			commentrelativey = marginy + y;
			drawable = R.drawable.dotted_position_right;
		} else if (x > imageViewW / 2 && y > imageViewH / 2) {
			// x>屏幕一半，y>屏幕一半,图片圆点相对于屏幕中心的位置
			direction = DIRECTION_RIGHT_BOTTOM;
			commentrelativex = marginx + x - Tools.Dp2Px(context, 112);
			commentrelativey = marginy + y - Tools.Dp2Px(context, Input_Dialog_Height);
			drawable = R.drawable.dotted_position_right;
		}
		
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

	public float getCommentrelativex() {
		return commentrelativex;
	}

	public void setCommentrelativex(float commentrelativex) {
		this.commentrelativex = commentrelativex;
	}

	public float getCommentrelativey() {
		return commentrelativey;
	}

	public void setCommentrelativey(float commentrelativey) {
		this.commentrelativey = commentrelativey;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
	
}
