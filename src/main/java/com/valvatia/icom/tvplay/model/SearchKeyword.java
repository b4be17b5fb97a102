/*
 * Holds one search keyword, read by Gson from a JSON "keyword" field.
 */
package com.valvatia.icom.tvplay.model;

import com.google.gson.annotations.SerializedName;

public class SearchKeyword {

    @SerializedName("keyword")
    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
