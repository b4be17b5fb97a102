/*
 * Gson target for replies from the relative endpoints, filled from the JSON keys Status, Message,
 * PageCount and Data.
 */
package com.valvatia.icom.tvplay.network.response;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {

    @SerializedName("Status")
    private int status;

    @SerializedName("Message")
    private String message;

    @SerializedName("PageCount")
    private int pageCount;

    /**
     * Takes the type argument given by each Call's declaration.
     */
    @SerializedName("Data")
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getPageCount() {
        return pageCount;
    }

    public T getData() {
        return data;
    }
}
