// Stand-in for ExoPlayer 2.9's SimpleCache: a cache in the given directory, which it creates; the stand-in stores
// nothing in it.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public final class SimpleCache implements Cache {

    private final File cacheDir;
    private final CacheEvictor evictor;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        // Unlike ExoPlayer, there is no error when another SimpleCache already uses this folder.
        cacheDir.mkdirs();
    }
}
