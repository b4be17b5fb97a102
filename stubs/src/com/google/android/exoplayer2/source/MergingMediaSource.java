// Stand-in for ExoPlayer 2.9's MergingMediaSource: plays its sources side by side; it has the tracks of all of them
// and the timeline (duration) of the first.
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.List;

public final class MergingMediaSource implements MediaSource {

    private final MediaSource[] mediaSources;

    public MergingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        List<TrackGroup> groups = new ArrayList<>();
        for (MediaSource mediaSource : mediaSources) {
            TrackGroupArray sourceGroups = mediaSource.getTrackGroups();
            for (int i = 0; i < sourceGroups.length; i++) {
                groups.add(sourceGroups.get(i));
            }
        }
        return new TrackGroupArray(groups.toArray(new TrackGroup[0]));
    }

    @Override
    public long getDurationUs() {
        // ExoPlayer also checks that every timeline has the same period count, throwing
        // IllegalMergeException otherwise.
        return mediaSources[0].getDurationUs();
    }
}
