// Stand-in for ExoPlayer 2.9's FrameworkMediaCrypto: the crypto type of the framework MediaDrm.
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto implements ExoMediaCrypto {

    private FrameworkMediaCrypto() {
    }
}
