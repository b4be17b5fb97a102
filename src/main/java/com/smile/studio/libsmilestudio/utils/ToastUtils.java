/*
 * Thin wrappers over Toast and Log. Toasts are fixed to LENGTH_SHORT and every log line uses one
 * tag; showToast only forwards to show.
 */
package com.smile.studio.libsmilestudio.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.valvatia.icom.tvplay.model.AppContext;

/**
 * Short toasts and logcat lines. show(String) uses the application context kept in AppContext.
 */
public class ToastUtils {

    /**
     * Every log method uses this one tag, so all their lines can be filtered together in logcat.
     */
    private static final String TAG = "smile_studio";

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Works only after AppContext.init has set appContext. Before that, the context passed on is
     * null.
     */
    public static void show(String message) {
        show(AppContext.getInstance().appContext, message);
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
