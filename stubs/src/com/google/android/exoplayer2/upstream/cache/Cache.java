// Stand-in for ExoPlayer 2.9's Cache: a cache of media data.
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
