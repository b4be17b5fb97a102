// Stand-in for ExoPlayer 2.9's DefaultHttpDataSourceFactory: keeps the user agent its HTTP sources would send.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }
}
