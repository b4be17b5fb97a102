/*
 * Maps only access_token from the token reply; Gson ignores other keys.
 */
package com.valvatia.icom.tvplay.network.response;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
