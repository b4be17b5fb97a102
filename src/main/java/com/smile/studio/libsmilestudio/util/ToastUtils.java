/*
 * Every method forwards its message, and the context where one is given, to the utils ToastUtils;
 * both log and debug end up in that class's log.
 */
package com.smile.studio.libsmilestudio.util;

import android.content.Context;

/**
 * Same toasts and logs as {@link com.smile.studio.libsmilestudio.utils.ToastUtils}, which does
 * the work.
 */
public class ToastUtils {

    public static void show(String message) {
        com.smile.studio.libsmilestudio.utils.ToastUtils.show(message);
    }

    public static void show(Context context, String message) {
        com.smile.studio.libsmilestudio.utils.ToastUtils.show(context, message);
    }

    public static void log(String message) {
        com.smile.studio.libsmilestudio.utils.ToastUtils.log(message);
    }

    public static void debug(String message) {
        com.smile.studio.libsmilestudio.utils.ToastUtils.log(message);
    }
}
