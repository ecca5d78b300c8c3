/*
 * dipToPx and dpToPx only delegate to dip2px, so all three round the same way.
 */
package com.torvelin.util;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DisplayUtil {

	/**
	 * dp 转 px，四舍五入
	 */
	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds: 322 dp at density 1.5 gives 483 px.
		return (int) (dp * density + 0.5F);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}
}
