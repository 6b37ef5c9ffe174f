/*
 * Stateless static helpers used across the app; every preference helper opens its file through the
 * Context held in Constants, so that context must be set before any of them runs.
 */
package com.zalvidor.mobile.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {

	private static SharedPreferences getFile(String file) {
		return Constants.context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/**
	 * 未保存时返回 ""
	 */
	public static String getStringFromFile(String key, String file) {
		return getFile(file).getString(key, "");
	}

	public static void SaveStringToFile(String value, String key, String file) {
		// commit() writes to disk synchronously and blocks the calling thread until the write
		// finishes.
		getFile(file).edit().putString(key, value).commit();
	}

	public static boolean getBooleanFromFile(String key, String file) {
		// Returns false for a key that was never saved.
		return getFile(file).getBoolean(key, false);
	}

	public static void SaveBooleanToFile(boolean value, String key, String file) {
		getFile(file).edit().putBoolean(key, value).commit();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which counts as not
		// connected.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void launchActivity(Context context, Bundle bundle,
			Class<?> cls, int... intentFlags) {
		Intent intent = new Intent(context, cls);
		for (int flag : intentFlags) {
			intent.addFlags(flag);
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starting an activity from a non-Activity context, such as the application, requires
		// FLAG_ACTIVITY_NEW_TASK, so it is added automatically.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static int Dp2Px(Context context, int dp) {
		// Adding 0.5 before the cast rounds rather than truncates: 10 dp at density 2.25 is 22.5,
		// plus 0.5 gives 23.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 取日期 "yyyy-MM-dd"
	 */
	public static String formatTime(String createTime) {
		// Null or anything shorter than the ten-character date part is returned unchanged, so
		// substring cannot throw.
		if (createTime == null || createTime.length() < 10) {
			return createTime;
		}
		return createTime.substring(0, 10);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" 取到分钟 "yyyy-MM-dd HH:mm"
	 */
	public static String getEndTimeFormat(String createTime) {
		// Same guard as formatTime, but keeping the 16 characters up to the minutes.
		if (createTime == null || createTime.length() < 16) {
			return createTime;
		}
		return createTime.substring(0, 16);
	}

	public static String formatCount(int count) {
		return String.valueOf(count);
	}

	/**
	 * 裁成圆形
	 */
	public static Bitmap getCircleImage(Bitmap bitmap) {
		// The output is a square of the shorter side: a 100x60 bitmap gives a 60x60 result.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle goes down first; SRC_IN then keeps the bitmap only where the circle already
		// has alpha, so the corners stay transparent.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Negative offsets centre the longer side: for 100x60 the bitmap is drawn at x = -20, y =
		// 0, cutting 20 pixels from each side.
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f,
				(size - bitmap.getHeight()) / 2f, paint);
		return output;
	}

	/**
	 * "beans" 不存在、为 null 或为空 (对象、数组、"") 时返回 true
	 */
	public static boolean isBeansEmpty(String responseJson) {
		try {
			// opt gives null for a missing key and JSONObject.NULL for an explicit null; both are
			// caught by the last return.
			Object beans = new JSONObject(responseJson).opt("beans");
			if (beans instanceof JSONObject) {
				return ((JSONObject) beans).length() == 0;
			}
			if (beans instanceof JSONArray) {
				return ((JSONArray) beans).length() == 0;
			}
			// Any other value counts as present: {"beans":0} and {"beans":false} both return
			// false.
			return beans == null || beans == JSONObject.NULL || "".equals(beans);
		} catch (JSONException e) {
			return true;
		}
	}
}
