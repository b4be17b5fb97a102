/*
 * Converts dp to pixels using the display density, and formats counts through NumberFormatter.
 */
package com.smile.studio.libsmilestudio.utils;

import android.content.Context;

public class ConvertUtils {

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        // Example: 16dp at density 2.75 is 44 pixels; 15dp gives 41.25, which rounds to 41.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String formatNumber(int number) {
        return NumberFormatter.format(number);
    }
}
