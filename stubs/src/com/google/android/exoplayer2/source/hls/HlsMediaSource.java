// Stand-in for ExoPlayer 2.9's HlsMediaSource: an HLS stream (.m3u8) by URI, with the playlist parser factory it is
// given.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;

public final class HlsMediaSource extends BaseMediaSource {

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;
        private HlsPlaylistParserFactory playlistParserFactory =
                new DefaultHlsPlaylistParserFactory(Collections.emptyList());

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setPlaylistParserFactory(HlsPlaylistParserFactory playlistParserFactory) {
            this.playlistParserFactory = playlistParserFactory;
            return this;
        }

        public HlsMediaSource createMediaSource(Uri playlistUri) {
            return new HlsMediaSource(playlistUri, dataSourceFactory, playlistParserFactory);
        }
    }

    private final DataSource.Factory dataSourceFactory;
    private final HlsPlaylistParserFactory playlistParserFactory;

    private HlsMediaSource(Uri playlistUri, DataSource.Factory dataSourceFactory,
            HlsPlaylistParserFactory playlistParserFactory) {
        super(playlistUri);
        this.dataSourceFactory = dataSourceFactory;
        this.playlistParserFactory = playlistParserFactory;
    }
}
