// Stand-in for ExoPlayer 2.9's CacheDataSource: its flags and event listener, used to configure a
// CacheDataSourceFactory.
package com.google.android.exoplayer2.upstream.cache;

public final class CacheDataSource {

    public interface EventListener {
    }

    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 1 << 1;

    private CacheDataSource() {
    }
}
