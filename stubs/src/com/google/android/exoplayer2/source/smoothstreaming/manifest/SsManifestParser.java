// Stand-in for ExoPlayer 2.9's SsManifestParser: names the SmoothStreaming manifest parser an SsMediaSource uses.
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * Parses nothing here, unlike ExoPlayer's parser.
 */
public class SsManifestParser implements ParsingLoadable.Parser<SsManifest> {
}
