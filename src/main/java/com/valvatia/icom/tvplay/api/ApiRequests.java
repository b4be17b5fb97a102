/*
 * Wraps the TvPlayService endpoints as static helpers that each start an asynchronous Retrofit
 * call and report through the ApiCallbacks interfaces. requestAuthorization must run first: it
 * sets the device type and gets a token with the guest credentials, which it saves in preferences
 * under AUTHORIZATION_CHARGING. Every other network helper reads that token, and if it is empty it
 * only shows a toast and returns without calling back. login also stores the returned profile in
 * AppContext for the rest of the app. Passwords kept on the device go through seal and open, which
 * use an AES key held in the Android key store.
 */
package com.valvatia.icom.tvplay.api;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.utils.DeviceUtils;
import com.smile.studio.libsmilestudio.utils.PrefUtils;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.google.fcm.FcmMessageService;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.AppAccounts;
import com.valvatia.icom.tvplay.network.model.Detail;
import com.valvatia.icom.tvplay.network.model.CustomerHistory;
import com.valvatia.icom.tvplay.network.model.ServicePackage;
import com.valvatia.icom.tvplay.network.model.UserProfile;
import com.valvatia.icom.tvplay.network.response.SimpleResponse;

import java.security.Key;
import java.security.KeyStore;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

import okhttp3.ResponseBody;

/**
 * Các hàm chứa api để gọi đến server
 */

public class ApiRequests {

    /**
     * Fetches the token that all other calls need. The device type is set here first because login
     * sends it.
     */
    public static void requestAuthorization(final Context context, final ApiCallbacks.MessageCallback callback) {
        //Kiểm tra thiết bị là máy tính bảng hay điện thoại
        AppAccounts.deviceType = DeviceUtils.isTablet(context) ? "Tablet" : "Phone";
        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .createToken(AppAccounts.guestCredentials.getUsername(),
                        AppAccounts.guestCredentials.getPassword(),
                        String.valueOf(AppAccounts.guestCredentials.getUseRefreshTokens()),
                        AppAccounts.guestCredentials.getGrantType(),
                        AppAccounts.guestCredentials.getClientId(),
                        AppAccounts.guestCredentials.getClientSecret(),
                        AppAccounts.deviceType)
                .enqueue(new Callback<SimpleResponse<String>>() {
                    @Override
                    public void onResponse(Call<SimpleResponse<String>> call, Response<SimpleResponse<String>> response) {
                        try {
                            SimpleResponse<String> apiResponse = response.body();
                            // Saved before the callback runs, so a callback that goes on to call
                            // login already finds the token.
                            PrefUtils.save(context, "AUTHORIZATION_CHARGING", apiResponse.getData());
                            if (callback != null) {
                                callback.onSuccess(apiResponse.getData());
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                // Any problem reading the reply, such as a missing body, is
                                // reported as status 0, the same as a network failure.
                                callback.onError(0, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse<String>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(0, t.getMessage());
                        }
                    }
                });
    }

    /**
     * Seals a password for the preferences with the app's key in the Android key store (AES-GCM),
     * as Base64 "iv:text". Before Android 6, which has no such key, the password is kept as it is.
     * Answers "" where the sealing fails: no password is kept then, and the user logs in again
     * once the session ends.
     */
    public static String seal(String password) {
        try {
            // Below API 23 the password goes back unchanged, and open likewise passes it through.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return password;
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is given, so the key store makes a fresh random one on each call; sealing the
            // same password twice gives different text.
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            // Base64 without line breaks never contains ':', so open can split on it without
            // ambiguity. The second part holds the ciphertext with the 16-byte GCM tag at its end,
            // e.g. a 3-byte password gives 19 bytes.
            return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(cipher.doFinal(password.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            ToastUtils.log("Lỗi: " + e.getMessage());
            return "";
        }
    }

    /**
     * The password that seal kept. A value that seal did not make (a typed password, or one kept
     * in plain text before) comes back as it is.
     */
    public static String open(String password) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return password;
            // A plain password without ':' leaves no second part, and the index error falls to the
            // catch, which returns the password unchanged.
            String[] sealed = password.split(":");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // GCM checks the 128-bit tag, so text that seal did not make with this key fails in
            // doFinal instead of yielding wrong characters.
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, Base64.decode(sealed[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(sealed[1], Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            // A wrong key, a bad tag or malformed Base64 all land here.
            return password;
        }
    }

    /** The app's AES key for the kept password, made in the Android key store on first use. */
    private static Key passwordKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android key store must be loaded, with no parameters, before it can be queried.
        keyStore.load(null);
        // The key is made once under this alias; later calls fetch the same key, which is what
        // lets open read values sealed in earlier runs.
        if (!keyStore.containsAlias("passwd")) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // GCM with no padding must match the AES/GCM/NoPadding transformation used by seal and
            // open, or cipher init is refused.
            generator.init(new KeyGenParameterSpec.Builder("passwd", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
            // The new key is returned directly, sparing a second key store lookup.
            return generator.generateKey();
        }
        // Key store entries carry no password, hence null.
        return keyStore.getKey("passwd", null);
    }

    /**
     * Needs the token saved by requestAuthorization. Without it, only a toast is shown and the
     * callback is never called. The password is the typed one or the one that seal kept.
     */
    public static void login(final Context context, String phone, String password, final ApiCallbacks.ItemCallback callback) {
        String authToken = PrefUtils.get(context, "AUTHORIZATION_CHARGING");
        if (TextUtils.isEmpty(authToken)) {
            ToastUtils.show("call funcation initToken(Context)");
            return;
        }

        // The push token is read from the preference named after FcmMessageService and is sent as
        // it is, even when empty.
        String deviceToken = PrefUtils.get(context, FcmMessageService.class.getSimpleName());
        Log.e("Tag", "DeviceToken: " + deviceToken);
        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .login(phone, open(password), AppAccounts.deviceType, DeviceUtils.getDeviceId(context), "Android", deviceToken, authToken)
                .enqueue(new Callback<SimpleResponse<UserProfile>>() {
                    @Override
                    public void onResponse(Call<SimpleResponse<UserProfile>> call, Response<SimpleResponse<UserProfile>> response) {
                        // Defaults used when the reply cannot be read at all.
                        String errorMessage = "";
                        int errorCode = -1;
                        try {
                            SimpleResponse<UserProfile> apiResponse = response.body();
                            // Status and message are read before the profile, so the catch below
                            // can still tell whether the server answered.
                            errorCode = apiResponse.getStatus();
                            errorMessage = apiResponse.getMessage();
                            // The shared profile is replaced on every answered login, with null
                            // when the reply has no data.
                            AppContext.getInstance().userProfile = apiResponse.getData();
                            if (AppContext.getInstance().userProfile != null && callback != null) {
                                callback.onSuccess(AppContext.getInstance().userProfile);
                            } else {
                                // A reply without a profile is reported as status 1 with the
                                // server's message.
                                callback.onError(1, apiResponse.getMessage());
                            }
                        } catch (Exception e) {
                            ToastUtils.show("Lỗi: " + e.getMessage());
                            // Only a reply with status 0 keeps the server's message; with no body,
                            // errorCode stays -1 and the exception text is reported instead. Both
                            // paths use status 1.
                            if (errorCode != 0) {
                                errorMessage = e.getMessage();
                            }
                            callback.onError(1, errorMessage);
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse<UserProfile>> call, Throwable t) {
                        ToastUtils.show("Lỗi: " + t.getMessage());
                        callback.onError(0, t.getMessage());
                    }
                });

    }

    /**
     * Fetches the service package list for the saved access token.
     */
    public static void loadTokenList(final Context context, final ApiCallbacks.ListCallback callback) {
        String authToken = PrefUtils.get(context, "AUTHORIZATION_CHARGING");
        // Only the authorization token is checked; the access token is sent whatever it holds.
        String accessToken = PrefUtils.get(context, "access_token");
        if (TextUtils.isEmpty(authToken)) {
            ToastUtils.show("call funcation initToken(Context)");
            return;
        }

        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .getPacketList(accessToken, authToken)
                .enqueue(new Callback<SimpleResponse<ArrayList<ServicePackage>>>() {
                    @Override
                    public void onResponse(Call<SimpleResponse<ArrayList<ServicePackage>>> call,
                                           Response<SimpleResponse<ArrayList<ServicePackage>>> response) {
                        try {
                            SimpleResponse<ArrayList<ServicePackage>> apiResponse = response.body();
                            ArrayList<ServicePackage> results = apiResponse.getData();
                            // With data present but no callback, this falls to the else branch and
                            // only shows the server's message.
                            if (results != null && callback != null) {
                                callback.onSuccess(results);
                            } else {
                                ToastUtils.show(context, apiResponse.getMessage());
                                if (callback != null) callback.onError(1, apiResponse.getMessage());
                            }
                        } catch (Exception e) {
                            // Exceptions while reading the reply also end in a toast, and in
                            // onError(0).
                            ToastUtils.show("Lỗi: " + e.getMessage());
                            if (callback != null) callback.onError(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse<ArrayList<ServicePackage>>> call, Throwable t) {
                        ToastUtils.show("Lỗi: " + t.getMessage());
                        callback.onError(0, t.getMessage());
                    }
                });
    }

    /**
     * Cancels a package for the given hash and package id; success is announced only by a toast.
     */
    public static void cancelSystemLog(final Context context, String hash, int pakageId, final ApiCallbacks.ErrorCallback callback) {
        String authToken = PrefUtils.get(context, "AUTHORIZATION_CHARGING");
        if (TextUtils.isEmpty(authToken)) {
            ToastUtils.show("call funcation initToken(Context)");
            return;
        }

        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .cancelPacket(hash, pakageId, authToken)
                .enqueue(new Callback<SimpleResponse<String>>() {
                    @Override
                    public void onResponse(Call<SimpleResponse<String>> call,
                                           Response<SimpleResponse<String>> response) {
                        // The body is never read, so every HTTP reply, whatever its status, shows
                        // the cancel message and the callback is not called.
                        try {
                            SimpleResponse<String> apiResponse = response.body();
                            ToastUtils.show(context, context.getString(R.string.message_system_log_cancel));
                        } catch (Exception e) {
                            ToastUtils.show("Lỗi: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse<String>> call, Throwable t) {
                        ToastUtils.show("Lỗi: " + t.getMessage());
                        // The callback hears only of transport failures.
                        callback.onError(0, t.getMessage());
                    }
                });
    }


    /**
     * token is passed to the service as given, separately from the saved authorization token.
     */
    public static void updateCustomerInfo(final Context context, String token, String name, String email,
                                          String location, int sex, String birthday, final ApiCallbacks.ObjectCallback callback) {
        String authToken = PrefUtils.get(context, "AUTHORIZATION_CHARGING");
        if (TextUtils.isEmpty(authToken)) {
            ToastUtils.show("call funcation initToken(Context)");
            return;
        }

        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .updateCustomerInfo(token, name, email, location, sex, birthday, authToken)
                .enqueue(new Callback<SimpleResponse<UserProfile>>() {
                    @Override
                    public void onResponse(Call<SimpleResponse<UserProfile>> call,
                                           Response<SimpleResponse<UserProfile>> response) {
                        try {
                            SimpleResponse<UserProfile> apiResponse = response.body();
                            // The server's message is shown whether or not a profile came back.
                            ToastUtils.show(context, apiResponse.getMessage());
                            UserProfile userProfile = apiResponse.getData();
                            // onSuccess needs a non-null profile; a reply without one is reported
                            // as status 1 with the server's message.
                            if (callback != null && userProfile != null) {
                                callback.onSuccess(userProfile);
                            } else {
                                callback.onError(1, apiResponse.getMessage());
                            }
                        } catch (Exception e) {
                            ToastUtils.show("Lỗi: " + e.getMessage());
                            callback.onError(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse<UserProfile>> call, Throwable t) {
                        ToastUtils.show("Lỗi: " + t.getMessage());
                        callback.onError(0, t.getMessage());
                    }
                });
    }

    /**
     * Unlike login, this does not touch AppContext.userProfile; the whole reply is handed over.
     */
    public static void autoLogin(final Context context, String device, String deviceId, String deviceOs, String deviceToken, final ApiCallbacks.IntegerCallback callback) {
        String authToken = PrefUtils.get(context, "AUTHORIZATION_CHARGING");
        if (TextUtils.isEmpty(authToken)) {
            ToastUtils.show("call funcation initToken(Context)");
            return;
        }

        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .autoLogin(device, deviceId, deviceOs, deviceToken, authToken)
                .enqueue(new Callback<SimpleResponse<UserProfile>>() {
                    @Override
                    public void onResponse(Call<SimpleResponse<UserProfile>> call,
                                           Response<SimpleResponse<UserProfile>> response) {
                        try {
                            SimpleResponse<UserProfile> apiResponse = response.body();
                            if (callback != null) {
                                // The body goes over unchecked, and is null for a reply without
                                // one, so the callback must check it and its status itself.
                                callback.onSuccess(apiResponse);
                            }
                        } catch (Exception e) {
                            ToastUtils.show("Lỗi: " + e.getMessage());
                            callback.onError(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse<UserProfile>> call, Throwable t) {
                        ToastUtils.show("Lỗi: " + t.getMessage());
                        callback.onError(0, t.getMessage());
                    }
                });
    }


    /**
     * type is passed unchanged to getCustomerHistory.
     */
    public static void loadCustomerHistory(final Context context, int type, String token, String dateStart, String dateEnd, final ApiCallbacks.ItemsCallback callback) {
        String authToken = PrefUtils.get(context, "AUTHORIZATION_CHARGING");
        if (TextUtils.isEmpty(authToken)) {
            ToastUtils.show("call funcation initToken(Context)");
            return;
        }

        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .getCustomerHistory(type, token, dateStart, dateEnd, authToken)
                .enqueue(new Callback<SimpleResponse<ArrayList<CustomerHistory>>>() {
                    @Override
                    public void onResponse(Call<SimpleResponse<ArrayList<CustomerHistory>>> call,
                                           Response<SimpleResponse<ArrayList<CustomerHistory>>> response) {
                        // Declared outside the try so the catch can prefer the server's message
                        // when a body did arrive.
                        SimpleResponse<ArrayList<CustomerHistory>> apiResponse = null;
                        try {
                            apiResponse = response.body();
                            ArrayList<CustomerHistory> results = apiResponse.getData();
                            if (results != null) {
                                callback.onSuccess(apiResponse.getData());
                            } else {
                                callback.onError(1, apiResponse.getMessage());
                            }
                        } catch (Exception e) {
                            ToastUtils.show("Lỗi: " + e.getMessage());
                            // Here both kinds of failure while reading the reply use status 1;
                            // only transport failures use 0.
                            callback.onError(1, apiResponse != null ? apiResponse.getMessage() : e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<SimpleResponse<ArrayList<CustomerHistory>>> call, Throwable t) {
                        ToastUtils.show("Lỗi: " + t.getMessage());
                        callback.onError(0, t.getMessage());
                    }
                });
    }

    /**
     * Sends the checkAccess request for one detail item; the callback learns only whether the
     * server answered.
     */
    public static void sendDetailLog(final Context context, final Detail detail, final ApiCallbacks.StatusCallback callback) {
        // Unlike the other calls, this one needs both the access token and the authorization
        // token.
        String accessToken = PrefUtils.get(context, "access_token");
        String authToken = PrefUtils.get(context, "AUTHORIZATION_CHARGING");
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(authToken)) {
            ToastUtils.show("call funcation initToken(Context)");
            return;
        }

        AppContext.getInstance().retrofit.create(TvPlayService.class)
                .checkAccess(accessToken, 1, detail.getMediaType(), detail.getId(), detail.getCpId(),
                        detail.getTitle(), authToken)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {
                        try {
                            ResponseBody apiResponse = response.body();
                            // Any HTTP reply counts as success with status 1; the body is not
                            // read.
                            callback.onSuccess(1);
                        } catch (Exception e) {
                            ToastUtils.show("Lỗi: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtils.show("Lỗi: " + t.getMessage());
                        callback.onError(0, t.getMessage());
                    }
                });
    }

}
