// Stand-in for ExoPlayer 2.9's AnalyticsListener: hears the stand-in player's state changes with their time.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {

    final class EventTime {

        public final long realtimeMs;
        public final long currentPlaybackPositionMs;

        /**
         * The library's EventTime also carries the timeline, window index, media period and
         * buffered duration.
         */
        public EventTime(long realtimeMs, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }

    default void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
    }
}
