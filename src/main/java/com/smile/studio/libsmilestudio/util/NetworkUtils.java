/*
 * Opens a URL by passing the context and address unchanged to utils.NetworkUtils.
 */
package com.smile.studio.libsmilestudio.util;

import android.content.Context;

public class NetworkUtils {

    public static void openUrl(Context context, String url) {
        com.smile.studio.libsmilestudio.utils.NetworkUtils.openUrl(context, url);
    }
}
