/*
 * Holds the screen width in pixels, read once from the Context of the first getInstance call.
 * Later contexts are ignored, even if the display changes.
 */
package com.talroza.teacher.utils;

import android.content.Context;

/**
 * 屏幕参数，取自第一次调用时的 Context
 */
public class SystemParams {

	private static SystemParams instance;

	public int screenWidth;

	private SystemParams(Context context) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	public static synchronized SystemParams getInstance(Context context) {
		if (instance == null) {
			instance = new SystemParams(context);
		}
		return instance;
	}

}
