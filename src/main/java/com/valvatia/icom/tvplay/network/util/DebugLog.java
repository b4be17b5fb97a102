/*
 * Writes error-level logcat messages tagged with the calling file, method and line, gated by
 * isDebugEnabled. As written that method returns false, so logError returns at once. The three
 * static fields are shared, overwritten on every call and read right after.
 */
package com.valvatia.icom.tvplay.network.util;

import android.util.Log;

public class DebugLog {

    private static String fileName = "Debug";
    private static String methodName = "null";
    private static int lineNumber;

    // Element 1 of the trace is the method that called logError
    private static void recordCaller(final StackTraceElement[] steArray) {
        fileName = steArray[1].getFileName();
        methodName = steArray[1].getMethodName();
        lineNumber = steArray[1].getLineNumber();
    }

    public static void logError(String msg) {
        if (!isDebugEnabled())
            return;
        StackTraceElement[] steArray = new Throwable().getStackTrace();
        recordCaller(steArray);
        // A call from Cover.logDetails, for example, produces a tag such as "Tag
        // Cover.java.logDetails():N", where N is that call's source line.
        Log.e("Tag " + fileName + "." + methodName + "():" + lineNumber, msg);
    }

    public static boolean isDebugEnabled() {
        return false;
    }
}
