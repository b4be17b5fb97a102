// Stand-in for ExoPlayer 2.9's TrackSelection: the tracks chosen from one track group for one renderer.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;

public interface TrackSelection {

    interface Factory {

        TrackSelection createTrackSelection(TrackGroup group, int... tracks);
    }
}
