/*
 * Gson target for api_home replies, read from lowercase keys status, msg and data; a missing key
 * leaves 0 or null.
 */
package com.valvatia.icom.tvplay.network.response;

import com.google.gson.annotations.SerializedName;

public class SimpleResponse<T> {
    @SerializedName("status")
    int status;

    @SerializedName("msg")
    String message;

    @SerializedName("data")
    T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
