// Stand-in for Crashlytics (com.crashlytics.android.core.CrashlyticsCore): accepts its settings and reports nothing.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit<Void> {

    public static class Builder {

        /**
         * The flag is ignored here; the library's CrashlyticsCore stops reporting when it is true.
         */
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
