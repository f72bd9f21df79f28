/* Stand-in for xUtils 2 (not served by any registry): logs through android.util.Log, each level
 * only while its allow flag is set. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	/**
	 * Fixed tag here; xUtils 2 derives each tag from the calling method.
	 */
	private static final String TAG = "xUtils";
	public static boolean allowD = true;
	public static boolean allowE = true;
	public static boolean allowI = true;
	public static boolean allowV = true;
	public static boolean allowW = true;

	public static void d(String content) {
		if (allowD) {
			Log.d(TAG, String.valueOf(content));
		}
	}

	public static void i(String content) {
		if (allowI) {
			Log.i(TAG, String.valueOf(content));
		}
	}
}
