/*
 * Startup screen that gets an access token and a user session, then opens MainActivity. onCreate
 * loads the blacklist, reads push data from the intent (a "kickout" action clears stored login
 * keys), records a deep-link page, and starts authorization once Firebase returns an instance id.
 * deviceCallback leads to token login. If that fails on the server side, registerDevice feeds
 * sessionCallback, which re-logs in with phone and password, rebuilds the session from
 * preferences, or goes on signed out. Every path ends in openMainScreen. Network failures show an
 * indefinite Snackbar whose retry repeats the failed step.
 */
package com.valvatia.icom.tvplay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.utils.AppInfoUtils;
import com.smile.studio.libsmilestudio.utils.DeviceUtils;
import com.smile.studio.libsmilestudio.utils.PrefUtils;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.api.ApiCallbacks;
import com.valvatia.icom.tvplay.api.ApiRequests;
import com.valvatia.icom.tvplay.google.fcm.FCMNotificationOption;
import com.valvatia.icom.tvplay.google.fcm.FcmMessageService;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.AppAccounts;
import com.valvatia.icom.tvplay.network.model.Category;
import com.valvatia.icom.tvplay.network.model.ServicePackage;
import com.valvatia.icom.tvplay.network.model.UserProfile;
import com.valvatia.icom.tvplay.network.response.ApiResponse;
import com.valvatia.icom.tvplay.network.response.SimpleResponse;
import com.valvatia.icom.tvplay.network.response.TokenResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash)
    RelativeLayout splash;
    @BindView(R.id.tv_version_app)
    TextView tv_version_app;
    /**
     * Receives the token from registerDevice and stores it as accessTokenCms. It then picks one of
     * three paths from the saved preferences; each ends in openMainScreen or a retry Snackbar.
     */
    ApiCallbacks.MessageCallback sessionCallback = new ApiCallbacks.MessageCallback() {
        @Override
        public void onSuccess(String token) {
            AppContext.getInstance().accessTokenCms = token;
            int userId = PrefUtils.getInt(SplashActivity.this, "id");
            boolean autoLogin = PrefUtils.getBoolean(SplashActivity.this, "auto_login");
            String phone = PrefUtils.getString(SplashActivity.this, "phone");
            String passwd = PrefUtils.getString(SplashActivity.this, "passwd");
            long timeLogin = PrefUtils.getLong(SplashActivity.this, "time_login_phone");

            // Auto-login needs all four: a nonzero stored id, the auto_login flag, and non-empty
            // phone and passwd. Otherwise the id is reset to 0 and the app continues signed out.
            if (userId != 0 && autoLogin && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(passwd)) {
                // The session expires after 1000*60*15 = 900000 ms. A login 20 minutes ago gives
                // 1200000 > 900000, so a fresh login is made. A login 10 minutes ago gives 600000,
                // so the stored session is reused.
                if (System.currentTimeMillis() - timeLogin > 1000 * 60 * 15) {//15min
                    ToastUtils.log("++Đăng nhập lại do hết phiên đăng nhập");
                    ApiRequests.login(SplashActivity.this, phone, passwd, new ApiCallbacks.ItemCallback() {
                        @Override
                        public void onSuccess(UserProfile response) {
                            AppContext.getInstance().userProfile = response;
                            AppContext.getInstance().accessTokenCms = response.getAccessTokenCms();

                            PrefUtils.put(SplashActivity.this, "auto_login", true);
                            // Integer.parseInt needs the profile's id here, and its sex below, to
                            // be numeric strings.
                            PrefUtils.put(SplashActivity.this, "id", Integer.parseInt(response.getId()));
                            PrefUtils.put(SplashActivity.this, "time_login_phone", System.currentTimeMillis());
                            PrefUtils.put(SplashActivity.this, "phone", response.getPhone());
                            PrefUtils.put(SplashActivity.this, "name", response.getName());
                            PrefUtils.put(SplashActivity.this, "display_name", response.getDisplayName());
                            PrefUtils.put(SplashActivity.this, "address", response.getAddress());
                            PrefUtils.put(SplashActivity.this, "birthday", response.getBirthday());
                            PrefUtils.put(SplashActivity.this, "email", response.getEmail());
                            PrefUtils.put(SplashActivity.this, "passwd", ApiRequests.seal(ApiRequests.open(passwd)));
                            PrefUtils.put(SplashActivity.this, "sex", Integer.parseInt(response.getSex()));
                            PrefUtils.put(SplashActivity.this, "avatar", response.getAvatar() == null ? "" : response.getAvatar());
                            PrefUtils.put(SplashActivity.this, "access_token", response.getAccessToken() == null ? "" : response.getAccessToken());
                            PrefUtils.put(SplashActivity.this, "access_token_cms", response.getAccessTokenCms() == null ? "" : response.getAccessTokenCms());

                            // Only packages with status 1 are written. They go to consecutive
                            // indices from 0, so a skipped package leaves no gap in the
                            // packet_id_/packet_status_/packet_name_ keys.
                            if (response.getPackages() != null && !response.getPackages().isEmpty()) {
                                PrefUtils.put(SplashActivity.this, "packet_size", response.getPackages().size());
                                int i = 0;
                                for (ServicePackage pkg : response.getPackages()) {
                                    try {
                                        if (pkg.getStatus() == 1) {
                                            PrefUtils.put(SplashActivity.this, "packet_id_" + i, pkg.getPacketId());
                                            PrefUtils.put(SplashActivity.this, "packet_status_" + i, pkg.getStatus());
                                            PrefUtils.put(SplashActivity.this, "packet_name_" + i, pkg.getName());
                                            i++;
                                        }
                                    } catch (Exception e) {
                                        ToastUtils.log("Lỗi: " + e.getMessage());
                                    }
                                }
                            }
                            openMainScreen();
                        }

                        @Override
                        public void onError(int code, String errorMesage) {
                            // Code 1 means the login was refused. The saved login and package
                            // slots are cleared and the app goes on signed out. Any other code
                            // offers a retry.
                            if (code == 1) {
                                ToastUtils.show(SplashActivity.this, errorMesage);
                                PrefUtils.put(SplashActivity.this, "auto_login", false);
                                PrefUtils.put(SplashActivity.this, "id", 0);
                                int _size_packet = PrefUtils.getInt(SplashActivity.this, "packet_size");
                                for (int i = 0; i < _size_packet; i++) {
                                    // Each slot up to the stored packet_size is overwritten with
                                    // Integer.MIN_VALUE and "Empty" rather than removed.
                                    PrefUtils.put(SplashActivity.this, "packet_id_" + i, Integer.MIN_VALUE);
                                    PrefUtils.put(SplashActivity.this, "packet_status_" + i, Integer.MIN_VALUE);
                                    PrefUtils.put(SplashActivity.this, "packet_name_" + i, "Empty");
                                }

                                openMainScreen();
                            } else {
                                Snackbar.make(splash, R.string.message_network, Snackbar.LENGTH_INDEFINITE)
                                        .setAction(R.string.retry, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The retry starts again from device registration,
                                                // so a new token is fetched and this whole callback
                                                // runs again.
                                                registerDevice(sessionCallback);
                                            }
                                        }).show();
                            }
                        }
                    });
                } else {
                    // Within 15 minutes the session is rebuilt with no network call: the token
                    // comes from access_token_cms, and a new UserProfile carries only the packages
                    // read back from preferences.
                    AppContext.getInstance().accessTokenCms = PrefUtils.getString(SplashActivity.this, "access_token_cms");
                    AppContext.getInstance().userProfile = new UserProfile();
                    ArrayList<ServicePackage> _list = new ArrayList<ServicePackage>();
                    int _size_packet = PrefUtils.getInt(SplashActivity.this, "packet_size");
                    // One ServicePackage is built for each of the packet_size slots, so with
                    // packet_size 0 the list is empty.
                    for (int i = 0; i < _size_packet; i++) {
                        int _p_id = PrefUtils.getInt(SplashActivity.this, "packet_id_" + i);
                        int _p_s = PrefUtils.getInt(SplashActivity.this, "packet_status_" + i);
                        String _p_n = PrefUtils.getString(SplashActivity.this, "packet_name_" + i);

                        ServicePackage _pkg = new ServicePackage();
                        _pkg.setPacketId(_p_id);
                        _pkg.setName(_p_n);
                        _pkg.setStatus(_p_s);

                        _list.add(_pkg);
                    }
                    AppContext.getInstance().userProfile.setPackages(_list);

                    ToastUtils.log("+++Phone/ Passwd vẫn còn hạn sử dụng");
                    openMainScreen();
                }
            } else {
                ToastUtils.log("+++Người dùng chưa đăng nhập Phone/ Passwd");
                PrefUtils.put(SplashActivity.this, "id", 0);
                openMainScreen();
            }
        }

        @Override
        public void onError(int code, String errorMesage) {
            // The token request itself failed. The retry runs registerDevice again with this same
            // callback.
            Snackbar.make(splash, R.string.message_network, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            registerDevice(sessionCallback);
                        }
                    }).show();
        }
    };
    /**
     * Handles the result of loginWithToken. On success it saves the profile under the same keys as
     * the password path but sets auto_login to false. Because of that, a later sessionCallback
     * pass skips the phone/password branch until a password login sets the flag again.
     */
    private ApiCallbacks.ItemCallback tokenCallback = new ApiCallbacks.ItemCallback() {
        @Override
        public void onSuccess(UserProfile response) {
            AppContext.getInstance().accessTokenCms = response.getAccessTokenCms();
            PrefUtils.put(SplashActivity.this, "auto_login", false);
            // Integer.parseInt here, and for sex below, needs both values to be numeric strings.
            PrefUtils.put(SplashActivity.this, "id", Integer.parseInt(response.getId()));

            PrefUtils.put(SplashActivity.this, "time_login_phone", System.currentTimeMillis());

            PrefUtils.put(SplashActivity.this, "phone", response.getPhone());
            PrefUtils.put(SplashActivity.this, "name", response.getName());
            PrefUtils.put(SplashActivity.this, "display_name", response.getDisplayName());
            PrefUtils.put(SplashActivity.this, "address", response.getAddress());
            PrefUtils.put(SplashActivity.this, "birthday", response.getBirthday());
            PrefUtils.put(SplashActivity.this, "email", response.getEmail());
            PrefUtils.put(SplashActivity.this, "sex", Integer.parseInt(response.getSex()));
            PrefUtils.put(SplashActivity.this, "avatar", response.getAvatar() == null ? "" : response.getAvatar());
            PrefUtils.put(SplashActivity.this, "access_token", response.getAccessToken() == null ? "" : response.getAccessToken());
            PrefUtils.put(SplashActivity.this, "access_token_cms", response.getAccessTokenCms() == null ? "" : response.getAccessTokenCms());

            // Unlike the password path, every package is stored whatever its status, and only its
            // id and status are written.
            if (response.getPackages() != null && !response.getPackages().isEmpty()) {
                int i = 0;
                for (ServicePackage pkg : response.getPackages()) {
                    try {
                        ToastUtils.log("packet_id: " + pkg.getPacketId() + i + "\nstatus: " + pkg.getStatus());
                        PrefUtils.put(SplashActivity.this, "packet_id_" + i, pkg.getPacketId());
                        PrefUtils.put(SplashActivity.this, "packet_status_" + i, pkg.getStatus());
                        i++;
                    } catch (Exception e) {
                        ToastUtils.log("Lỗi: " + e.getMessage());
                    }
                }
            }

            AppContext.getInstance().accessTokenCms = response.getAccessTokenCms();
            openMainScreen();
        }

        @Override
        public void onError(int code, String errorMesage) {
            // loginWithToken reports 0 for a transport failure or an unreadable body; for that
            // case token login is offered again. Any other code (1 means the server returned
            // status 0) falls back to device registration and then sessionCallback.
            if (code == 0) {
                Snackbar.make(splash, R.string.message_network, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loginWithToken(tokenCallback);
                            }
                        }).show();
            } else {
                registerDevice(sessionCallback);
            }
        }
    };
    /**
     * Runs after requestAuthorization. The token it receives is not used here; success only starts
     * token login with tokenCallback.
     */
    ApiCallbacks.MessageCallback deviceCallback = new ApiCallbacks.MessageCallback() {
        @Override
        public void onSuccess(String token) {
            loginWithToken(tokenCallback);
        }

        @Override
        public void onError(int code, String errorMesage) {
            Snackbar.make(splash, R.string.message_network, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ApiRequests.requestAuthorization(SplashActivity.this, deviceCallback);
                        }
                    }).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate. That works because the assets come from the base
        // context, which is already attached when onCreate starts.
        loadBlacklist("blackword.json");
        super.onCreate(savedInstanceState);
        // getSupportActionBar is dereferenced directly, so the activity's theme must provide an
        // action bar.
        getSupportActionBar().hide();
        // This value is overwritten in registerDevice with "Tablet" or "Phone" if the flow reaches
        // that method.
        AppAccounts.deviceType = DeviceUtils.getDeviceType(this);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(SplashActivity.this);
        // An option passed as a Parcelable extra is the default. It is replaced below when the
        // extras also carry the push fields as strings.
        FCMNotificationOption fcmNotificationOption = getIntent().getParcelableExtra(FCMNotificationOption.class.getSimpleName());

        Bundle extras = getIntent().getExtras();

        // id, dataid and type must all be present as numeric strings. If any one is missing or not
        // a number, parseInt throws, the exception is ignored, and the Parcelable option (possibly
        // null) stays in place.
        if (extras != null) {
            try {
                int id = Integer.parseInt(extras.getString("id"));
                int dataid = Integer.parseInt(extras.getString("dataid"));
                int type = Integer.parseInt(extras.getString("type"));
                String action = extras.getString("action");
                String title = extras.getString("title");
                String message = extras.getString("message");

                fcmNotificationOption = new FCMNotificationOption();
                fcmNotificationOption.setId(id);
                fcmNotificationOption.setDataId(dataid);
                fcmNotificationOption.setType(type);
                fcmNotificationOption.setAction(action);
                fcmNotificationOption.setTitle(title);
                fcmNotificationOption.setMessage(message);

                fcmNotificationOption.logDetails();
            } catch (Exception e) {

            }
        }

        // A "kickout" push removes phone, issued, auto_login and id, which are the keys
        // sessionCallback reads to decide on auto-login.
        if (fcmNotificationOption != null && "kickout".equals(fcmNotificationOption.getAction())) {
            PrefUtils.remove(this, "phone");
            PrefUtils.remove(this, "issued");
            PrefUtils.remove(this, "auto_login");
            PrefUtils.remove(this, "id");
        }


        try {
            // Shows the app name and version code through the app_version_name format. A failure
            // is only logged.
            tv_version_app.setText(getString(R.string.app_version_name, getString(R.string.app_name), AppInfoUtils.getVersionCode(this)));
        } catch (Exception e) {
            ToastUtils.log("Lỗi version code: " + e.getMessage());
        }
        try {
            // An intent with no data Uri throws here, and the exception is logged, leaving
            // pendingPage as it was. An empty page parameter is stored as null.
            String pendingPage = getIntent().getData().getQueryParameter("page");
            AppContext.getInstance().pendingPage = TextUtils.isEmpty(pendingPage) ? null : pendingPage;
        } catch (Exception e) {
            ToastUtils.log(e.getMessage() + "");
        }


        // Authorization starts only from this success listener, so nothing further happens on this
        // screen until Firebase reports an instance id.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener() {
                    // The listener uses the raw OnSuccessListener type, so onSuccess gets an
                    // Object and casts it to InstanceIdResult before calling this method.
                    public void handleInstanceId(InstanceIdResult result) {
                        result.getToken();

                        ApiRequests.requestAuthorization(SplashActivity.this, deviceCallback);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleInstanceId((InstanceIdResult) o);
                    }
                });
    }

    /**
     * Logs in by device through authRetrofit. It sends the device type, device id, "Android", the
     * push id stored under FcmMessageService's simple name, and the AUTHORIZATION_CHARGING
     * preference. Results: a nonzero status calls onSuccess; status 0 calls onError(1, message); a
     * null body, any other exception, or a transport failure calls onError(0).
     */
    private void loginWithToken(final ApiCallbacks.ItemCallback callback) {
        String token_charging = PrefUtils.getString(this, "AUTHORIZATION_CHARGING");

        AppContext.getInstance().authRetrofit.create(TvPlayService.class).autoLogin(AppAccounts.deviceType, DeviceUtils.getDeviceId(this),
                "Android", PrefUtils.getString(this,
                        FcmMessageService.class.getSimpleName()), token_charging
        ).enqueue(new Callback<SimpleResponse<UserProfile>>() {
            @Override
            public void onResponse(Call<SimpleResponse<UserProfile>> call, Response<SimpleResponse<UserProfile>> response) {
                try {
                    SimpleResponse<UserProfile> userProfileResponse = response.body();
                    // The profile is written to AppContext before the status is checked, so it is
                    // set even when the call is then reported as an error.
                    AppContext.getInstance().userProfile = userProfileResponse.getData();

                    if (userProfileResponse.getStatus() != 0) {
                        if (callback != null) {
                            callback.onSuccess(AppContext.getInstance().userProfile);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(1, userProfileResponse.getMessage());
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(0, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<SimpleResponse<UserProfile>> call, Throwable t) {
                if (callback != null) {
                    callback.onError(0, t.getMessage());
                }
            }
        });
    }

    /**
     * Requests a token through AppContext.retrofit with the primary credentials plus device type,
     * platform, device id and stored push id. On success the access token is stored as
     * accessTokenCms and passed on. A null body or other exception reports code 1; a transport
     * failure reports code 0.
     */
    public void registerDevice(final ApiCallbacks.MessageCallback callback) {
        AppAccounts.deviceType = DeviceUtils.isTablet(this) ? "Tablet" : "Phone";

        String push_id = PrefUtils.getString(this, FcmMessageService.class.getSimpleName());
        AppContext.getInstance().retrofit.create(TvPlayService.class).requestToken(AppAccounts.primaryCredentials.getUsername(),
                AppAccounts.primaryCredentials.getPassword(),
                AppAccounts.primaryCredentials.getUseRefreshTokens() + "",
                AppAccounts.primaryCredentials.getGrantType(),
                AppAccounts.primaryCredentials.getClientId(),
                AppAccounts.primaryCredentials.getClientSecret(),
                AppAccounts.deviceType,
                "Android",
                DeviceUtils.getDeviceId(this),
                push_id).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                try {
                    TokenResponse tokenResponse = response.body();
                    AppContext.getInstance().accessTokenCms = tokenResponse.getAccessToken();
                    if (callback != null) {
                        callback.onSuccess(tokenResponse.getAccessToken());
                    }
                } catch (Exception e) {
                    ToastUtils.log("Lỗi: " + e.getMessage());
                    if (callback != null) {
                        callback.onError(1, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                ToastUtils.log("Lỗi: " + t.getMessage());
                if (callback != null) {
                    callback.onError(0, t.getMessage());
                }
            }
        });
    }

    /**
     * Loads the category tree and wraps it in fixed local entries. For a server list [A, B], the
     * result is [home(id 0), A, B, about(id -1), exit(id -2)]. It then starts MainActivity and
     * passes along any push option.
     */
    public void openMainScreen() {
        AppContext.getInstance().retrofit.create(TvPlayService.class).getCategoryTree().enqueue(new Callback<ApiResponse<ArrayList<Category>>>() {
            @Override
            @SuppressLint("NewApi")
            public void onResponse(Call<ApiResponse<ArrayList<Category>>> call, Response<ApiResponse<ArrayList<Category>>> response) {
                try {
                    ApiResponse<ArrayList<Category>> categories = response.body();
                    AppContext.getInstance().categories = categories.getData();
                    // The list returned by the server is changed in place. A null body or null
                    // data throws here and goes to onFailure, which shows the retry Snackbar.
                    AppContext.getInstance().categories.add(0, new Category(0, getString(R.string.home), 0, -1, true, new ArrayList<>()));
                    AppContext.getInstance().categories.add(new Category(-1, getString(R.string.about), -1, -2, true, new ArrayList<>()));
                    AppContext.getInstance().categories.add(new Category(-2, getString(R.string.exit_application), -2, -3, true, new ArrayList<>()));
                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    // The push extras are parsed again in the same way as in onCreate, because the
                    // option built there was a local variable. The kickout check is not repeated
                    // here.
                    FCMNotificationOption fcmNotificationOption = getIntent().getParcelableExtra(FCMNotificationOption.class.getSimpleName());
                    Bundle extras = getIntent().getExtras();

                    if (extras != null) {
                        try {
                            int id = Integer.parseInt(extras.getString("id"));
                            int dataid = Integer.parseInt(extras.getString("dataid"));
                            int type = Integer.parseInt(extras.getString("type"));
                            String action = extras.getString("action");
                            String title = extras.getString("title");
                            String message = extras.getString("message");

                            fcmNotificationOption = new FCMNotificationOption();
                            fcmNotificationOption.setId(id);
                            fcmNotificationOption.setDataId(dataid);
                            fcmNotificationOption.setType(type);
                            fcmNotificationOption.setAction(action);
                            fcmNotificationOption.setTitle(title);
                            fcmNotificationOption.setMessage(message);
                        } catch (Exception e) {
                            ToastUtils.log("--- Lỗi: " + e.getMessage());
                        }
                    }

                    if (fcmNotificationOption != null) {
                        mainIntent.putExtra(FCMNotificationOption.class.getSimpleName(), fcmNotificationOption);
                    }

                    startActivity(mainIntent);
                    // Finishing removes the splash screen from the back stack, so Back in
                    // MainActivity does not return here.
                    finish();
                } catch (Exception e) {
                    // Any exception while building the menu or starting MainActivity is routed to
                    // onFailure, so it gets the same retry Snackbar as a network error.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ArrayList<Category>>> call, Throwable t) {
                ToastUtils.log("Lỗi: " + t.getMessage());
                Snackbar.make(splash, R.string.message_network, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.retry, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openMainScreen();
                            }
                        }).show();
            }
        });
    }
}
