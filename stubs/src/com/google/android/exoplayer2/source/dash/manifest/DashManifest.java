// Stand-in for ExoPlayer 2.9's DashManifest: the type a DASH manifest parser produces.
package com.google.android.exoplayer2.source.dash.manifest;

public class DashManifest {

    private DashManifest() {
    }
}
