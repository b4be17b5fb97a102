// Stand-in for ExoPlayer 2.9's ExoMediaCrypto: the crypto object type of a DRM session.
package com.google.android.exoplayer2.drm;

public interface ExoMediaCrypto {
}
