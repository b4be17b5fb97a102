// Stand-in for ExoPlayer 2.9's DataSink: where read bytes would be written (a cache).
package com.google.android.exoplayer2.upstream;

public interface DataSink {

    interface Factory {
    }
}
