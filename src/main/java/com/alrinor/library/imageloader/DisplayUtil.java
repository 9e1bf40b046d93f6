/*
 * Converts dp to whole pixels by screen density, rounding: 3dp at density 1.5 gives 5.
 */
package com.alrinor.library.imageloader;

import android.content.Context;

public class DisplayUtil {

	/**
	 * dp转像素
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
