/*
 * Produces localised relative-time text for a timestamp by passing the arguments straight to
 * Android's DateUtils; times are milliseconds since the epoch.
 */
package com.smile.studio.libsmilestudio.date;

import android.content.Context;
import android.text.format.DateUtils;

public class DateTimeUtils {

    /**
     * "5 minutes ago", "in 2 hours", "Yesterday"... for time relative to now, as
     * DateUtils.getRelativeTimeSpanString gives it with the same resolution and flags.
     */
    public static CharSequence getRelativeTimeSpanString(long time, long now, long minResolution, int flags, Context context) {
        return DateUtils.getRelativeTimeSpanString(time, now, minResolution, flags);
    }
}
