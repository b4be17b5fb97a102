// Stand-in for ExoPlayer 2.9's DefaultBandwidthMeter: would estimate bandwidth from transfers; the stand-in
// transfers nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
