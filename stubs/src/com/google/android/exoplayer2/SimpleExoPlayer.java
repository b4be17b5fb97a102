// Stand-in for ExoPlayer 2.9's SimpleExoPlayer: a player that decodes nothing. It keeps the media source it is
// prepared with, play/pause, the window and the position (which runs with the clock while playing) and has the track
// selector choose among the tracks the source knows. Listeners hear STATE_BUFFERING on prepare and on each seek, then,
// once the source has read its manifest's duration (if it has one), STATE_READY, or STATE_ENDED at or past a known
// duration.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    private final int[] rendererTrackTypes;
    private final TrackSelector trackSelector;
    private final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;
    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<AnalyticsListener> analyticsListeners = new CopyOnWriteArraySet<>();
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    private MediaSource mediaSource;
    private boolean sourcePrepared;
    private TrackGroupArray trackGroups;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int windowIndex;
    private long positionMs;
    private long positionTimeMs;

    SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        this.rendererTrackTypes = renderersFactory.getRendererTrackTypes();
        this.trackSelector = trackSelector;
        this.drmSessionManager = drmSessionManager;
        handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        trackSelector.init(new TrackSelector.InvalidationListener() {
            @Override
            public void onTrackSelectionsInvalidated() {
                if (trackGroups != null) {
                    selectTracks();
                }
            }
        });
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    /**
     * Keeps the source and has it read what it can know before playback; its tracks and the BUFFERING-to-READY step
     * follow on the player's looper once it has.
     */
    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        // resetState is never read; in the library, true also drops the previous timeline and
        // manifest.
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        this.mediaSource = mediaSource;
        trackGroups = null;
        sourcePrepared = false;
        setState(STATE_BUFFERING);
        mediaSource.prepareSource(handler, new Runnable() {
            @Override
            public void run() {
                if (SimpleExoPlayer.this.mediaSource == mediaSource) {
                    sourcePrepared = true;
                    schedule();
                }
            }
        });
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        holdPosition();
        this.playWhenReady = playWhenReady;
        notifyState();
        schedule();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * The stand-in loads and decodes nothing, so playback never fails.
     */
    public ExoPlaybackException getPlaybackError() {
        return null;
    }

    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    public void seekTo(int windowIndex, long positionMs) {
        // There is no range check; the library throws IllegalSeekPositionException for a window
        // index outside a non-empty timeline.
        this.windowIndex = windowIndex;
        // TIME_UNSET becomes 0 here, while the library seeks to the window's default position,
        // which need not be 0 for a live stream.
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : positionMs;
        positionTimeMs = SystemClock.elapsedRealtime();
        if (playbackState == STATE_IDLE) {
            return;
        }
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        setState(STATE_BUFFERING);
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (playbackState == STATE_READY && playWhenReady) {
            position += SystemClock.elapsedRealtime() - positionTimeMs;
        }
        long duration = getDuration();
        return duration == C.TIME_UNSET ? position : Math.min(position, duration);
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    public long getDuration() {
        long durationUs = mediaSource == null ? C.TIME_UNSET : mediaSource.getDurationUs();
        return durationUs == C.TIME_UNSET ? C.TIME_UNSET : durationUs / 1000;
    }

    public void release() {
        handler.removeCallbacks(update);
        mediaSource = null;
        trackGroups = null;
        playbackState = STATE_IDLE;
        listeners.clear();
        analyticsListeners.clear();
    }

    private void update() {
        if (mediaSource == null) {
            return;
        }
        if (trackGroups == null) {
            trackGroups = mediaSource.getTrackGroups();
            selectTracks();
        }
        holdPosition();
        long duration = getDuration();
        setState(duration != C.TIME_UNSET && positionMs >= duration ? STATE_ENDED : STATE_READY);
    }

    private void selectTracks() {
        TrackSelectionArray selections = trackSelector.selectTracks(rendererTrackTypes, trackGroups);
        for (EventListener listener : listeners) {
            listener.onTracksChanged(trackGroups, selections);
        }
    }

    private void setState(int state) {
        if (playbackState != state) {
            holdPosition();
            playbackState = state;
            notifyState();
        }
        schedule();
    }

    /**
     * A BUFFERING player becomes READY on its looper's next turn once its source is prepared; a READY one that plays
     * ends when the clock reaches a known duration.
     */
    private void schedule() {
        handler.removeCallbacks(update);
        long duration = getDuration();
        if (playbackState == STATE_BUFFERING) {
            if (sourcePrepared) {
                handler.post(update);
            }
        } else if (playbackState == STATE_READY && playWhenReady && duration != C.TIME_UNSET) {
            handler.postDelayed(update, Math.max(0, duration - getCurrentPosition()));
        }
    }

    private void holdPosition() {
        positionMs = getCurrentPosition();
        positionTimeMs = SystemClock.elapsedRealtime();
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        AnalyticsListener.EventTime eventTime =
                new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), getCurrentPosition());
        for (AnalyticsListener listener : analyticsListeners) {
            listener.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
        }
    }
}
