package com.valvatia.icom.tvplay.network.model;

/**
 * The app's own accounts on the backend. The getters do not carry the names of the form fields
 * their values are sent as, so each value below is chosen for the field it fills (noted beside it).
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
     * Device account of the content calls, sent to "token" when the device registers (getAppId ...
     * getScope) and after a logout (getClientId ... getGrantType).
     */
    public static final Credentials primaryCredentials = new Credentials();

    static {
        guestCredentials.username = "tvplay_guest";              // username
        guestCredentials.password = "tvplay_guest";              // Password
        guestCredentials.version = 1;                            // useRefreshTokens
        guestCredentials.language = "password";                  // grant_type
        guestCredentials.channel = "tvplay_android";             // client_id
        guestCredentials.deviceName = "tvplay_android_secret";   // client_secret

        primaryCredentials.appId = "tvplay_device";              // username
        primaryCredentials.appKey = "tvplay_device";             // Password
        primaryCredentials.versionCode = 1;                      // useRefreshTokens
        primaryCredentials.secret = "password";                  // grant_type
        primaryCredentials.signature = "tvplay_android";         // client_id
        primaryCredentials.scope = "tvplay_android_secret";      // client_secret

        primaryCredentials.clientId = "tvplay_device";           // username
        primaryCredentials.clientSecret = "tvplay_device";       // Password
        primaryCredentials.version = 1;                          // useRefreshTokens
        primaryCredentials.username = "password";                // grant_type
        primaryCredentials.password = "tvplay_android";          // client_id
        primaryCredentials.grantType = "tvplay_android_secret";  // client_secret
    }

    public static class Credentials {
        private String username;
        private String password;
        private int version;
        private String language;
        private String channel;
        private String deviceName;
        private String clientId;
        private String clientSecret;
        private String grantType;
        private String appId;
        private String appKey;
        private int versionCode;
        private String secret;
        private String signature;
        private String scope;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public int getVersion() {
            return version;
        }

        public String getLanguage() {
            return language;
        }

        public String getChannel() {
            return channel;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getClientId() {
            return clientId;
        }

        public String getClientSecret() {
            return clientSecret;
        }

        public String getGrantType() {
            return grantType;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getSecret() {
            return secret;
        }

        public String getSignature() {
            return signature;
        }

        public String getScope() {
            return scope;
        }
    }
}
