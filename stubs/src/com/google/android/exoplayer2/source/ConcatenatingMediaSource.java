// Stand-in for ExoPlayer 2.9's ConcatenatingMediaSource: plays its sources one after the other; its known tracks are
// those of the first window, and its duration is the sum when every duration is known.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;

/**
 * Fixed at construction; ExoPlayer's class also adds and removes sources at run time.
 */
public final class ConcatenatingMediaSource implements MediaSource {

    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return mediaSources.length == 0 ? TrackGroupArray.EMPTY : mediaSources[0].getTrackGroups();
    }

    @Override
    public long getDurationUs() {
        long durationUs = 0;
        for (MediaSource mediaSource : mediaSources) {
            if (mediaSource.getDurationUs() == C.TIME_UNSET) {
                return C.TIME_UNSET;
            }
            durationUs += mediaSource.getDurationUs();
        }
        return durationUs;
    }
}
