/*
 * Maps a point given in bitmap pixels to a position inside an ImageView that shows the bitmap
 * shrunk to fit, and tags the point as left or right of the view's centre. The constructor keeps
 * the view width and runs calculateScaleProportion, which picks one scale factor and a centring
 * margin and then calls convertActualXYToRelativeXY to divide by that factor, add the margin and
 * set direction.
 */
package com.zalvidor.mobile.tv.scan;

/**
 * Image相对坐标对象
 * 
 * 
 */
public class DotRelativeData {
	
    public static final int Direction_Left = 0;// 圆点相对于屏幕中心位于左边
    public static final int Direction_Right = 1;// 圆点相对于屏幕中心位于右边
    public int direction;
	private float relativex;// 图片当前位置相对ImageView的x位置
	private float relativey; // 图片当前位置相对ImageView的y位置

	private float marginx;
	private float marginy;
	private float scale;
	private int imageViewW;

	public DotRelativeData(int bitmapW, int bitmapH, int imageViewW,
			int imageViewH, int x, int y) {
		this.imageViewW = imageViewW;
		calculateScaleProportion(bitmapW, bitmapH, imageViewW, imageViewH, x, y);
	}

	// 计算图片在系统框中的放大因子和放大因子
	public void calculateScaleProportion(int bitmapW, int bitmapH,
			int imageViewW, int imageViewH, int x, int y) {
		// A factor stays 0 when the bitmap fits on that axis, and a scale of 0 later means the
		// point is used unscaled.
		float scalex = 0;
		if (bitmapW > imageViewW) {
			scalex = (float) bitmapW / (float) imageViewW;
		}

		float scaley = 0;
		if (bitmapH > imageViewH) {
			scaley = (float) bitmapH / (float) imageViewH;
		}

		// Margins use integer division here, so a 400x300 bitmap in a 600x600 view gives marginx
		// 100, marginy 150 and scale 0; otherwise the larger factor wins and only the other axis
		// gets a margin, so 1200x800 in 600x600 gives scale 2 and marginy (600 - 400) / 2 = 100,
		// leaving marginx as it was.
		if (scaley == scalex && scaley == 0) {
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

		// Continuing that example, point (400, 300) becomes (200, 150) and then (200, 250), and
		// since 200 is at most 600 / 2 the direction is Direction_Left.
		if (scale > 0) {
			actualx = (int) (x / scale);
			actualy = (int) (y / scale);
		} else {
			actualx = x;
			actualy = y;
		}

		relativex = actualx + marginx;
		relativey = actualy + marginy;

		// 判断圆点在屏幕哪个位置
		if (relativex <= imageViewW / 2) {
			direction = Direction_Left;
		} else {
			direction = Direction_Right;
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

}
