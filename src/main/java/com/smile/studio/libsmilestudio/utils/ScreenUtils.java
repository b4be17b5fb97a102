/*
 * Passes the screen-size query straight to DeviceUtils.getScreenSize and adds nothing of its own.
 */
package com.smile.studio.libsmilestudio.utils;

import android.content.Context;
import android.graphics.Point;

public class ScreenUtils {

    public static Point getScreenSize(Context context) {
        return DeviceUtils.getScreenSize(context);
    }
}
