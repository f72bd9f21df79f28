/*
 * Converts dp to pixels rounded to the nearest whole pixel: 11 dp at density 1.5 gives 16.5, plus
 * 0.5, which truncates to 17.
 */
package com.talroza.teacher.utils;

import android.content.Context;

public class DimenUtils {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

}
