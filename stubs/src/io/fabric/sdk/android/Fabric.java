// Stand-in for Fabric (io.fabric.sdk.android.Fabric): accepts the kits and does nothing with them.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Kits are never started here, unlike Fabric.
     */
    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
