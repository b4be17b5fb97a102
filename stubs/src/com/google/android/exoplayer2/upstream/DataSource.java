// Stand-in for ExoPlayer 2.9's DataSource: where media bytes would be read from; the stand-in reads none, so its
// factories only keep how they were configured.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
