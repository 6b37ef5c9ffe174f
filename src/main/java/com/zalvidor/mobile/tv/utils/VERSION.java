/*
 * initialize stores this package's version name in a static field, or a fixed fallback if the
 * package is missing; the field is null before the call.
 */
package com.zalvidor.mobile.tv.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VERSION {
	public static String TQ_VERSION_STRING = null;

	public static void initialize(Context context) {
		try {
			TQ_VERSION_STRING = context.getPackageManager().getPackageInfo("com.zalvidor.mobile.tv", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			TQ_VERSION_STRING = "1.0.0.1";
		}
	}
}
