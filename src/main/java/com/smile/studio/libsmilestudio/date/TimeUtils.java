/*
 * Another entry point to DateTimeUtils.getRelativeTimeSpanString that forwards all arguments as
 * they are, so its results match exactly.
 */
package com.smile.studio.libsmilestudio.date;

import android.content.Context;

public class TimeUtils {

    public static CharSequence getRelativeTime(long time, long now, long minResolution, int flags, Context context) {
        return DateTimeUtils.getRelativeTimeSpanString(time, now, minResolution, flags, context);
    }
}
