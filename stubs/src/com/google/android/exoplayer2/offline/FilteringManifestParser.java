// Stand-in for ExoPlayer 2.9's FilteringManifestParser: a manifest parser limited to the given stream keys.
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.util.List;

/**
 * Has no parse, so it filters nothing, unlike ExoPlayer's.
 */
public final class FilteringManifestParser<T> implements ParsingLoadable.Parser<T> {

    private final ParsingLoadable.Parser<T> parser;
    private final List<StreamKey> streamKeys;

    public FilteringManifestParser(ParsingLoadable.Parser<T> parser, List<StreamKey> streamKeys) {
        this.parser = parser;
        this.streamKeys = streamKeys;
    }
}
