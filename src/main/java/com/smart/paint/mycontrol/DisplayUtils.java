/*
 * Converts dp to pixels with the screen density.
 */
package com.smart.paint.mycontrol;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DisplayUtils {

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds half away from zero: 3 dp at density 1.5 gives 4.5 + 0.5 = 5, and -3 dp gives
		// -4.5 - 0.5 = -5.
		return (int) (dipValue * scale + (dipValue < 0 ? -0.5f : 0.5f));
	}
}
