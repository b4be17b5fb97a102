/*
 * Gson model with one field, the client IP as text, which is null when the key is missing.
 */
package com.valvatia.icom.tvplay.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of get_client_ip, which comes without an envelope.
 */
public class IpInfo {

    @SerializedName("ip")
    private String ip;

    public String getIp() {
        return ip;
    }
}
