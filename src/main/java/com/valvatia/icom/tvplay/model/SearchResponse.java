/*
 * Gson fills items from the JSON "data" array; the list stays null if that key is absent.
 */
package com.valvatia.icom.tvplay.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    @SerializedName("data")
    private List<SearchKeyword> items;

    public List<SearchKeyword> getItems() {
        return items;
    }

}
