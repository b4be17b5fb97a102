/*
 * Process-wide singleton holding the backend Retrofit clients, the signed-in user and tokens, the
 * menu categories and a few context and activity handles. init builds one OkHttp client with a
 * header interceptor and one Retrofit on top of it, then stores that Retrofit in all five client
 * fields. The interceptor reads userProfile and accessTokenCms on every request, so changing them
 * affects the next call without rebuilding anything. init must run before any client or
 * ToastUtils.show(String) is used.
 */
package com.valvatia.icom.tvplay.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.network.model.Category;
import com.valvatia.icom.tvplay.network.model.UserProfile;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * App-wide state: the Retrofit clients of the backend, the signed-in user and the menu. One
 * instance for the whole process; getSession() and session are the same object.
 */
public class AppContext {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static AppContext instance;

    /**
     * All clients share one base URL (R.string.api_base_url) and are null until init runs.
     */
    public Retrofit retrofit;
    public Retrofit apiClient;
    public Retrofit authRetrofit;
    public Retrofit chargingRetrofit;
    public Retrofit commentRetrofit;

    /**
     * The signed-in user, or null for a guest.
     */
    public UserProfile userProfile;

    /**
     * Token of the content calls: the device token, or the user's access_token_cms once signed in.
     */
    public String accessTokenCms;
    public String authorization;

    public ArrayList<Category> categories;
    public Category currentCategory;

    public WeakReference<Application> application;
    public Context appContext;
    public Activity currentActivity;

    /**
     * Words that are masked in posted comments (assets/blackword.json).
     */
    public SearchResponse blacklist;

    public String pendingPage;

    public int loginType;
    public int accountType;

    /**
     * Points back at the singleton itself, so code that reaches state through session sees the
     * same fields.
     */
    public AppContext session = this;

    private AppContext() {
    }

    /**
     * synchronized so two threads racing on first use cannot create two instances.
     */
    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public static AppContext getSession() {
        return getInstance();
    }

    /**
     * Keeps the application context for toasts shown before any activity starts (a push, a receiver), and builds
     * the Retrofit clients once, on the base URL of the string resource api_base_url. The
     * content calls have no user field, so while a user is signed in a request without its own
     * Authorization header carries "Authorization: Bearer <accessTokenCms>".
     */
    public synchronized void init(Context context) {
        // This guard makes repeated init calls do nothing, and synchronized stops two first calls
        // from building two clients.
        if (retrofit != null) {
            return;
        }
        // The application context lives as long as the process, so keeping it here holds no
        // activity.
        appContext = context.getApplicationContext();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // A guest gets no header even when accessTokenCms holds the device token,
                        // because userProfile is null. An empty token adds nothing either.
                        if (userProfile != null && !TextUtils.isEmpty(accessTokenCms)
                                && request.header("Authorization") == null) {
                            request = request.newBuilder().header("Authorization", "Bearer " + accessTokenCms).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // All four names point to the same instance, so they share the base URL, the converter and
        // the interceptor.
        apiClient = retrofit;
        authRetrofit = retrofit;
        chargingRetrofit = retrofit;
        commentRetrofit = retrofit;
    }

    /**
     * Id of the category being shown, 0 when none.
     */
    public int getRootId() {
        // Reads currentCategory at call time, so the result follows whichever category was set
        // last.
        return currentCategory != null ? currentCategory.getId() : 0;
    }
}
