/*
 * Saves and reads single values in the private shared preferences file "smile_studio"; every
 * method opens that same file, so a string saved here is read back by getString with the same key.
 */
package com.valvatia.icom.tvplay.network.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static void saveString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("smile_studio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread; its boolean result is ignored here.
        editor.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("smile_studio", Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return preferences.getString(key, null);
    }

    public static void saveLong(Context context, String key, long value){
        SharedPreferences prefs = context.getSharedPreferences("smile_studio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void saveInt(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences("smile_studio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * value is a boxed Boolean; passing null throws NullPointerException when putBoolean unboxes
     * it.
     */
    public static void saveBoolean(Context context, String key,Boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("smile_studio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
