/*
 * ButterKnife view binding for SplashActivity. The constructor looks up splash and tv_version_app
 * in the source view and fails if either is missing or of the wrong type. unbind nulls both fields
 * and may run only once; a second call throws IllegalStateException.
 */
package com.valvatia.icom.tvplay.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // The description string is used in the error message when the view cannot be found.
        target.splash = Utils.findRequiredViewAsType(source, R.id.splash, "field 'splash'", RelativeLayout.class);
        target.tv_version_app = Utils.findRequiredViewAsType(source, R.id.tv_version_app, "field 'tv_version_app'", TextView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.splash = null;
        target.tv_version_app = null;
    }
}
