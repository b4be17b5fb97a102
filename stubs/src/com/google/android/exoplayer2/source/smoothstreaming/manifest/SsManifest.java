// Stand-in for ExoPlayer 2.9's SsManifest: the type a SmoothStreaming manifest parser produces.
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

public class SsManifest {

    private SsManifest() {
    }
}
