/*
 * Android helpers for network state and outside links: a connectivity check through
 * ConnectivityManager, an ACTION_VIEW launcher, and builders of a Play Store page address, where
 * getAppLink passes the running package's name to getStoreLink.
 */
package com.smile.studio.libsmilestudio.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class NetworkUtils {

    /**
     * Whether there is a connected network. Needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, and the null check below
        // turns that into false instead of a crash.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Opens the address in whatever app handles it, from any context.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Android refuses to start an activity from a non-Activity context, such as the
        // application context, unless this flag is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The Play Store page of the given package.
     */
    public static String getStoreLink(String packageName) {
        // The package name is appended as given, without URL encoding.
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /**
     * The Play Store page of this app.
     */
    public static String getAppLink(Context context) {
        return getStoreLink(context.getPackageName());
    }
}
