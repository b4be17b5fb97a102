// Stand-in for ExoPlayer 2.9's HlsMediaSource: an HLS stream (.m3u8) by URI, with the playlist parser factory it is
// given. It reads the playlist's duration (a VOD playlist's #EXTINF sum) before playback and decodes nothing.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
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

    @Override
    public void prepareSource(Handler handler, Runnable onPrepared) {
        readManifest(handler, onPrepared);
    }

    /** A VOD playlist (one with #EXT-X-ENDLIST) lasts the sum of its #EXTINF segments; a live one has no duration. */
    @Override
    protected long readDurationUs(String playlist) {
        // The parser factory is never applied and only this text is read, so a master playlist,
        // which lists variants and has no #EXT-X-ENDLIST, gives no duration here, while ExoPlayer
        // goes on to load a media playlist.
        if (!playlist.contains("#EXT-X-ENDLIST")) {
            return C.TIME_UNSET;
        }
        double seconds = 0;
        for (String line : playlist.split("\\r?\\n")) {
            if (line.startsWith("#EXTINF:")) {
                seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
            }
        }
        return (long) (seconds * 1000000);
    }
}
