// Stand-in for ExoPlayer 2.9's PlaybackPreparer: called to prepare playback again (the retry control).
package com.google.android.exoplayer2;

public interface PlaybackPreparer {

    void preparePlayback();
}
