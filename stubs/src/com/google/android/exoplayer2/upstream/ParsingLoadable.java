// Stand-in for ExoPlayer 2.9's ParsingLoadable: only its Parser type, which names what a manifest parser produces;
// the stand-in loads and parses nothing.
package com.google.android.exoplayer2.upstream;

public final class ParsingLoadable<T> {

    public interface Parser<T> {
    }

    private ParsingLoadable() {
    }
}
