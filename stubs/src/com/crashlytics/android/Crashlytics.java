// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): a kit that accepts its settings and reports nothing.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {

    public static class Builder {

        /**
         * The core kit is ignored here, while the library's Builder keeps it.
         */
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
