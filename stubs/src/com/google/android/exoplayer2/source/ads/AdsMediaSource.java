// Stand-in for ExoPlayer 2.9's AdsMediaSource: content with ads from an AdsLoader; it keeps what it is given and has
// the content's tracks and duration (the content's manifest read as the content reads it).
package com.google.android.exoplayer2.source.ads;

import android.net.Uri;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;

public final class AdsMediaSource implements MediaSource {

    public interface MediaSourceFactory {

        MediaSource createMediaSource(Uri uri);

        int[] getSupportedTypes();
    }

    private final MediaSource contentMediaSource;
    private final MediaSourceFactory adMediaSourceFactory;
    private final AdsLoader adsLoader;
    private final ViewGroup adUiViewGroup;

    public AdsMediaSource(MediaSource contentMediaSource, MediaSourceFactory adMediaSourceFactory, AdsLoader adsLoader,
            ViewGroup adUiViewGroup) {
        this.contentMediaSource = contentMediaSource;
        this.adMediaSourceFactory = adMediaSourceFactory;
        this.adsLoader = adsLoader;
        this.adUiViewGroup = adUiViewGroup;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return contentMediaSource.getTrackGroups();
    }

    @Override
    public long getDurationUs() {
        return contentMediaSource.getDurationUs();
    }

    @Override
    public void prepareSource(Handler handler, Runnable onPrepared) {
        // Only the content is prepared here and the ads loader and UI group are never used,
        // whereas ExoPlayer's AdsMediaSource starts the loader so that ads play.
        contentMediaSource.prepareSource(handler, onPrepared);
    }
}
