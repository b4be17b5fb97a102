// Stand-in for ExoPlayer 2.9's HlsPlaylistParserFactory: makes the parsers of HLS playlists.
package com.google.android.exoplayer2.source.hls.playlist;

public interface HlsPlaylistParserFactory {
}
