// Stand-in for ExoPlayer 2.9's SingleSampleMediaSource: one side-loaded sample (a subtitle file) whose format and
// duration are given, so its single track is known without loading.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SingleSampleMediaSource extends BaseMediaSource {

    private final DataSource.Factory dataSourceFactory;
    private final Format format;
    private final long durationUs;

    public SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Format format, long durationUs) {
        super(uri);
        this.dataSourceFactory = dataSourceFactory;
        this.format = format;
        this.durationUs = durationUs;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        // ExoPlayer's source gives its tracks only through a prepared MediaPeriod; here the given
        // format is returned at once.
        return new TrackGroupArray(new TrackGroup(format));
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }
}
