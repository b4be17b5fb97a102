/*
 * Base for the app's activities. On create it stores the Application (weakly) and the application
 * Context in the AppContext singleton. While resumed it registers itself as AppContext's
 * currentActivity and clears that slot on pause. It wraps its base context with Calligraphy and
 * passes every activity result to a shared Facebook CallbackManager. It also offers a lazily
 * built, non-cancelable progress dialog and a loader that parses a JSON asset into AppContext's
 * blacklist.
 */
package com.valvatia.icom.tvplay.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.google.analytics.AnalyticsApplication;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.model.SearchResponse;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class  BaseActivity extends AppCompatActivity {
    /**
     * The field is static, so all activities share one manager. Each onCreate replaces it, so
     * onActivityResult always uses the manager made by the most recently created activity.
     */
    public static CallbackManager callbackManager = CallbackManager.Factory.create();
    public static AnalyticsApplication analyticsApplication;
    public static Fragment currentFragment;
    public TextView titleView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Application is held through a WeakReference, while the application Context is held
        // directly. Both are reassigned every time any subclass is created.
        AppContext.getInstance().application = new WeakReference<>(getApplication());
        AppContext.getInstance().appContext = getApplicationContext();
        // This cast throws ClassCastException unless the running Application is an
        // AnalyticsApplication.
        analyticsApplication = (AnalyticsApplication) getApplication();
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.getInstance().currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The slot is cleared only while it still points to this activity. Another activity that
        // has already registered itself is left in place.
        if (AppContext.getInstance().currentActivity == this) AppContext.getInstance().currentActivity = null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy has to wrap the context here, before any layout is inflated, so it can apply
        // fonts to the views that are inflated later.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void showProgress() {
        // The dialog is built once per activity and then reused. Later calls only show it again if
        // it is hidden.
        if (progressDialog == null) {
            // ProgressDialog.show displays the dialog at once. Its content is then swapped for the
            // custom layout with a transparent window background.
            progressDialog = ProgressDialog.show(this, null, null, true);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // Before Lollipop the spinner is tinted by hand with colorAccent. mutate() keeps the
            // tint from spreading to other ProgressBars that share the same drawable state.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Drawable wrapDrawable = new ProgressBar(this).getIndeterminateDrawable();
                Drawable unwrappedDrawable = wrapDrawable.mutate();
                unwrappedDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);
                progressDialog.setIndeterminateDrawable(unwrappedDrawable);
            }
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the whole asset, decodes it as UTF-8 and parses it with Gson into a SearchResponse,
     * which then replaces AppContext.blacklist. On IOException the error is only logged and the
     * previous blacklist stays.
     */
    public void loadBlacklist(String fileName) {
        try {
            InputStream is = getAssets().open(fileName);

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer, "UTF-8");
            Gson gson = new Gson();
            SearchResponse result = gson.fromJson(json, SearchResponse.class);
            AppContext.getInstance().blacklist = result;
        } catch (IOException ex) {
            ToastUtils.log("Lỗi: " + ex.getMessage(), ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here lets Facebook flows started from any subclass get their results without
        // each activity overriding this method.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
    }

    public interface Listener {
    }

    public interface ActivityCallback {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
        Runtime.getRuntime().gc();
    }
}
