// Stand-in for ExoPlayer 2.9's DashManifestParser: names the DASH manifest parser a DashMediaSource uses.
package com.google.android.exoplayer2.source.dash.manifest;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * Parses nothing here, unlike ExoPlayer's parser.
 */
public class DashManifestParser implements ParsingLoadable.Parser<DashManifest> {
}
