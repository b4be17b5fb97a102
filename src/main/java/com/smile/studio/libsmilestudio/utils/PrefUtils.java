/*
 * Static wrappers over one SharedPreferences file. Every read and write goes through
 * getPreferences, reads fall back to fixed defaults (0, false), and each write is its own
 * committed edit. get, save, putString and putInt only forward to other methods, so a key written
 * through any of them lands in the same store.
 */
package com.smile.studio.libsmilestudio.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the private "smile_studio" preferences file, the same file as the app's
 * PrefsHelper, so a key saved through either one is read back through the other.
 */
public class PrefUtils {

    /**
     * The preferences are fetched on every call rather than kept in a field, so the class holds no
     * Context. MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("smile_studio", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when the key was never saved.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static String get(Context context, String key) {
        return getString(context, key);
    }

    /**
     * A missing key reads as 0. Use the three-argument form when 0 is also a meaningful stored
     * value.
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // SharedPreferences throws ClassCastException when a key saved with another type is read
        // here, for example a String saved by put and then read with getInt.
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void put(Context context, String key, String value) {
        // commit() writes to disk synchronously and blocks the calling thread until done. Its
        // boolean result is not passed back to the caller.
        getPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * The overload is picked by the static type of value: put(ctx, k, 5) stores an int that only
     * getInt reads, while put(ctx, k, 5L) stores a long that only getLong reads.
     */
    public static void put(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static void put(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    public static void put(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void save(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        put(context, key, value);
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }
}
