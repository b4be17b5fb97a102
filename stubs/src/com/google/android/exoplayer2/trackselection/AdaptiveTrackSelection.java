// Stand-in for ExoPlayer 2.9's AdaptiveTrackSelection: keeps the tracks of a group it may switch between; the
// stand-in measures no bandwidth and switches nothing.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;

public final class AdaptiveTrackSelection implements TrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        public Factory() {
        }

        @Override
        public AdaptiveTrackSelection createTrackSelection(TrackGroup group, int... tracks) {
            return new AdaptiveTrackSelection(group, tracks);
        }
    }

    private final TrackGroup group;
    private final int[] tracks;

    private AdaptiveTrackSelection(TrackGroup group, int... tracks) {
        this.group = group;
        // Tracks are kept as given here; ExoPlayer requires at least one and orders them by
        // falling bitrate.
        this.tracks = tracks;
    }
}
