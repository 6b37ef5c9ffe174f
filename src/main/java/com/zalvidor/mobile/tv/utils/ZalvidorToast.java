/*
 * Wraps Toast.makeText with fixed durations: long toasts from text or a string resource, short
 * ones only from a resource; each call shows immediately.
 */
package com.zalvidor.mobile.tv.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示提取统一
 * 
 */
public class ZalvidorToast {

	public static void showToastLong(Context context, String text){
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	
	public static void showToastLong(Context context, int resId){
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}
	
	public static void showToastShort(Context context, int resId){
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
