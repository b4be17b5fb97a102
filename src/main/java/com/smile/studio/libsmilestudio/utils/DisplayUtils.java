/*
 * Same dp-to-pixel conversion as ConvertUtils.dpToPx, which it calls directly.
 */
package com.smile.studio.libsmilestudio.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dpToPx(Context context, int dp) {
        return ConvertUtils.dpToPx(context, dp);
    }
}
