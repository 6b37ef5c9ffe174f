/*
 * Immutable pair of the width and height, as floats, at which an image is shown.
 */
package com.zalvidor.mobile.tv.rank.addetail;

/**
 * 图片显示的宽高
 */
public class ImageSize {
	private float width;
	private float height;

	public ImageSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
