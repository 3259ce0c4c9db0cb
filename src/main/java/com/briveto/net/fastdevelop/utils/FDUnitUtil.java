/*
 * Converts dp to pixels by display density, rounding halves up: 5dp at density 1.5 is 7.5 + 0.5,
 * which gives 8 px.
 */
package com.briveto.net.fastdevelop.utils;

import android.content.Context;

/**
 * 单位换算
 */
public class FDUnitUtil {
	/** dp转px */
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
