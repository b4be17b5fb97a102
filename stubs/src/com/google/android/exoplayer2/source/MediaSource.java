// Stand-in for ExoPlayer 2.9's MediaSource: a description of media that the stand-in player keeps; no media is
// loaded or decoded, so a source tells only the tracks and the duration known without that (side-loaded samples, a
// manifest's duration).
package com.google.android.exoplayer2.source;

import android.os.Handler;

public interface MediaSource {

    TrackGroupArray getTrackGroups();

    /**
     * Not in ExoPlayer's interface, which reports duration through a Timeline.
     */
    long getDurationUs();

    /**
     * Learns what the source can know before playback (a manifest's duration) and then runs onPrepared on the
     * handler; a source with nothing to read is prepared at once.
     */
    default void prepareSource(Handler handler, Runnable onPrepared) {
        handler.post(onPrepared);
    }
}
