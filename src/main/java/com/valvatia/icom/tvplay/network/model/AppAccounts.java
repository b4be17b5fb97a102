/*
 * Static holders of the device type and of the two client credential sets the app sends to the
 * backend token calls. Both Credentials objects are created once and filled in the static
 * initializer. Their fields are private and have no setters, so code outside AppAccounts can only
 * read them.
 */
package com.valvatia.icom.tvplay.network.model;

/**
 * The app's own accounts on the backend. Each getter names the form field its value is sent as.
 */
public class AppAccounts {

    /**
     * "Tablet" or "Phone". Set before the first request; sent as the device of every account call.
     */
    public static String deviceType;

    /**
     * Guest account of the api_home calls, sent by ApiRequests.requestAuthorization to createToken.
     */
    public static final Credentials guestCredentials = new Credentials();

    /**
     * Device account of the content calls, sent to "token" when the device registers and after a
     * logout.
     */
    public static final Credentials primaryCredentials = new Credentials();

    static {
        // An outer class may write the private fields of its nested class, which is why this block
        // can fill Credentials even though that class only has getters.
        guestCredentials.username = "tvplay_guest";
        guestCredentials.password = "tvplay_guest";
        guestCredentials.useRefreshTokens = 1;
        guestCredentials.grantType = "password";
        guestCredentials.clientId = "tvplay_android";
        guestCredentials.clientSecret = "tvplay_android_secret";

        // The device set differs from the guest set only in username and password. The grant type,
        // refresh flag and client pair are the same.
        primaryCredentials.username = "tvplay_device";
        primaryCredentials.password = "tvplay_device";
        primaryCredentials.useRefreshTokens = 1;
        primaryCredentials.grantType = "password";
        primaryCredentials.clientId = "tvplay_android";
        primaryCredentials.clientSecret = "tvplay_android_secret";
    }

    /**
     * One password-grant login: user, password, refresh-token flag and client pair. Only
     * AppAccounts can change an instance.
     */
    public static class Credentials {
        private String username;
        private String password;
        private int useRefreshTokens;
        private String grantType;
        private String clientId;
        private String clientSecret;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public int getUseRefreshTokens() {
            return useRefreshTokens;
        }

        public String getGrantType() {
            return grantType;
        }

        public String getClientId() {
            return clientId;
        }

        public String getClientSecret() {
            return clientSecret;
        }
    }
}
