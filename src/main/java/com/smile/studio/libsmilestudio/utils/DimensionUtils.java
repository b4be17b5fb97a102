/*
 * Converts dp to pixels by calling ConvertUtils.dpToPx, so the rounding matches it.
 */
package com.smile.studio.libsmilestudio.utils;

import android.content.Context;

public class DimensionUtils {

    public static int dpToPx(Context context, int dp) {
        return ConvertUtils.dpToPx(context, dp);
    }
}
