/*
 * Returns the display size in pixels through utils.DeviceUtils, which is imported here under its
 * short name.
 */
package com.smile.studio.libsmilestudio.util;

import android.content.Context;
import android.graphics.Point;

import com.smile.studio.libsmilestudio.utils.DeviceUtils;

public class ScreenUtils {

    public static Point getScreenSize(Context context) {
        return DeviceUtils.getScreenSize(context);
    }
}
