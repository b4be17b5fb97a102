// Stand-in for ExoPlayer 2.9's PlayerControlView: only its listener for the controller's visibility.
package com.google.android.exoplayer2.ui;

public final class PlayerControlView {

    public interface VisibilityListener {

        void onVisibilityChange(int visibility);
    }

    private PlayerControlView() {
    }
}
