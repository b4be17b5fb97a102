// Stand-in for ExoPlayer 2.9's DefaultHlsPlaylistParserFactory: HLS playlist parsers limited to the given stream keys.
package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

public final class DefaultHlsPlaylistParserFactory implements HlsPlaylistParserFactory {

    private final List<StreamKey> streamKeys;

    public DefaultHlsPlaylistParserFactory(List<StreamKey> streamKeys) {
        // The keys are stored but never applied here.
        this.streamKeys = streamKeys;
    }
}
