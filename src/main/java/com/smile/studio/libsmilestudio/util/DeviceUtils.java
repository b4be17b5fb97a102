/*
 * Forwards device queries to the utils package: the screen size and device id go to
 * utils.DeviceUtils, and the version code goes to AppInfoUtils.
 */
package com.smile.studio.libsmilestudio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;

import com.smile.studio.libsmilestudio.utils.AppInfoUtils;

/**
 * Same device facts as {@link com.smile.studio.libsmilestudio.utils.DeviceUtils}, which does the
 * work.
 */
public class DeviceUtils {

    public static Point getScreenSize(Context context) {
        return com.smile.studio.libsmilestudio.utils.DeviceUtils.getScreenSize(context);
    }

    public static String getDeviceId(Context context) {
        return com.smile.studio.libsmilestudio.utils.DeviceUtils.getDeviceId(context);
    }

    /**
     * A NameNotFoundException from AppInfoUtils passes through to the caller unchanged.
     */
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return AppInfoUtils.getVersionCode(context);
    }
}
