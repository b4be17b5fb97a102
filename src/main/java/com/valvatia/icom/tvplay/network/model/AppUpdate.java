/*
 * Gson model of the update check: the newest version code, its html notes and the download
 * address.
 */
package com.valvatia.icom.tvplay.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * The latest published version of the app. Description is html.
 */
public class AppUpdate {

    /**
     * A missing key leaves 0.
     */
    @SerializedName("VersionCode")
    private int versionCode;

    @SerializedName("Description")
    private String description;

    @SerializedName("DownloadUrl")
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
