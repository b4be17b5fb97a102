// Stand-in for ExoPlayer 2.9's MediaSource: a description of media that the stand-in player keeps; nothing is loaded,
// so a source tells only the tracks and the duration known without loading (side-loaded samples).
package com.google.android.exoplayer2.source;

public interface MediaSource {

    TrackGroupArray getTrackGroups();

    long getDurationUs();
}
