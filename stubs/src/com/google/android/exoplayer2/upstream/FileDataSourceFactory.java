// Stand-in for ExoPlayer 2.9's FileDataSourceFactory: sources of local files.
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {

    public FileDataSourceFactory() {
    }
}
