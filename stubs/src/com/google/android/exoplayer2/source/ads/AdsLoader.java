// Stand-in for ExoPlayer 2.9's AdsLoader: loads ads for an AdsMediaSource (an IMA loader is looked up by the app).
package com.google.android.exoplayer2.source.ads;

public interface AdsLoader {

    void release();
}
