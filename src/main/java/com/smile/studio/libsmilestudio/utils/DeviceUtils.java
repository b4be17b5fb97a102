/*
 * Answers device questions from the context: the secure Android ID, whether the smallest screen
 * width marks a tablet, a matching type label, and the display size in pixels.
 */
package com.smile.studio.libsmilestudio.utils;

import android.content.Context;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class DeviceUtils {

    /**
     * The Settings.Secure.ANDROID_ID of this device; it needs no phone-state permission.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A screen whose smallest width is at least 600dp counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp does not depend on orientation, so the answer stays the same when
        // the device rotates.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static String getDeviceType(Context context) {
        // The label follows isTablet, so the two always agree.
        return isTablet(context) ? "Tablet" : "Phone";
    }

    /**
     * Width and height in pixels of the current display, in the current orientation.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
