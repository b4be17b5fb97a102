/*
 * Every getter and put overload forwards the same context, key and value to utils.PrefUtils.
 * Because both classes go through that one class, a value written through either can be read back
 * through the other.
 */
package com.smile.studio.libsmilestudio.util;

import android.content.Context;

/**
 * Same preferences as {@link com.smile.studio.libsmilestudio.utils.PrefUtils}, which does the
 * work.
 */
public class PrefUtils {

    public static String getString(Context context, String key) {
        return com.smile.studio.libsmilestudio.utils.PrefUtils.getString(context, key);
    }

    /**
     * The one-key form leaves the default to utils.PrefUtils; the overload below lets the caller
     * pass an explicit defaultValue.
     */
    public static int getInt(Context context, String key) {
        return com.smile.studio.libsmilestudio.utils.PrefUtils.getInt(context, key);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return com.smile.studio.libsmilestudio.utils.PrefUtils.getInt(context, key, defaultValue);
    }

    /**
     * Only a one-key getter exists for long, so its default is whatever utils.PrefUtils uses.
     */
    public static long getLong(Context context, String key) {
        return com.smile.studio.libsmilestudio.utils.PrefUtils.getLong(context, key);
    }

    public static boolean getBoolean(Context context, String key) {
        return com.smile.studio.libsmilestudio.utils.PrefUtils.getBoolean(context, key);
    }

    /**
     * The put overloads are chosen by the static type of value, so an int literal goes to the int
     * version, not the long one.
     */
    public static void put(Context context, String key, String value) {
        com.smile.studio.libsmilestudio.utils.PrefUtils.put(context, key, value);
    }

    public static void put(Context context, String key, int value) {
        com.smile.studio.libsmilestudio.utils.PrefUtils.put(context, key, value);
    }

    public static void put(Context context, String key, long value) {
        com.smile.studio.libsmilestudio.utils.PrefUtils.put(context, key, value);
    }

    public static void put(Context context, String key, boolean value) {
        com.smile.studio.libsmilestudio.utils.PrefUtils.put(context, key, value);
    }
}
