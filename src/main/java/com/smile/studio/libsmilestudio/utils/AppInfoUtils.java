/*
 * Reads the app's own version code from the PackageManager; the exception is declared because
 * getPackageInfo can throw it.
 */
package com.smile.studio.libsmilestudio.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtils {

    /**
     * The versionCode of the app's own package.
     */
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }
}
