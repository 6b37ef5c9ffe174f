/*
 * Shared, mutable screen width, height and density, all zero until some code assigns them.
 */
package com.zalvidor.mobile.tv.utils;

/**
 * 屏幕宽高
 * 
 */
public class ScreenArgument {
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	public static float DENSITY = 0;
}
