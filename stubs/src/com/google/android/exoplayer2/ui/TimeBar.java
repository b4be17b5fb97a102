// Stand-in for ExoPlayer 2.9's TimeBar: a seek bar showing a position, with listeners for scrubbing.
package com.google.android.exoplayer2.ui;

public interface TimeBar {

    interface OnScrubListener {

        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }

    void addListener(OnScrubListener listener);

    void setPosition(long position);
}
