// Stand-in for ExoPlayer 2.9's DrmInitData: the DRM data of a format; the stand-in carries none.
package com.google.android.exoplayer2.drm;

public final class DrmInitData {

    private DrmInitData() {
    }
}
