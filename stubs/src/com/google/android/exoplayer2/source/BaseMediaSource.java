// Stand-in for ExoPlayer 2.9's BaseMediaSource: a source of one URI whose tracks and duration stay unknown, because
// the stand-in reads no media.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.C;

public abstract class BaseMediaSource implements MediaSource {

    protected final Uri uri;

    protected BaseMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return TrackGroupArray.EMPTY;
    }

    @Override
    public long getDurationUs() {
        return C.TIME_UNSET;
    }
}
