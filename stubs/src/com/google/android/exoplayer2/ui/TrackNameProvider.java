// Stand-in for ExoPlayer 2.9's TrackNameProvider: gives names to tracks.
package com.google.android.exoplayer2.ui;

public interface TrackNameProvider {
}
