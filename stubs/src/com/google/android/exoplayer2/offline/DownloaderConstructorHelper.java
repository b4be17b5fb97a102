// Stand-in for ExoPlayer 2.9's DownloaderConstructorHelper: the cache and upstream that downloaders would use.
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

/**
 * Offers no data source builders, unlike ExoPlayer's helper.
 */
public final class DownloaderConstructorHelper {

    private final Cache cache;
    private final DataSource.Factory upstreamDataSourceFactory;

    public DownloaderConstructorHelper(Cache cache, DataSource.Factory upstreamDataSourceFactory) {
        this.cache = cache;
        this.upstreamDataSourceFactory = upstreamDataSourceFactory;
    }
}
