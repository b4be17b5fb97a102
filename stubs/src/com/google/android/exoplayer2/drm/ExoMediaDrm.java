// Stand-in for ExoPlayer 2.9's ExoMediaDrm: a DRM implementation producing crypto objects of type T.
package com.google.android.exoplayer2.drm;

/**
 * This is empty; the library's declares the DRM methods.
 */
public interface ExoMediaDrm<T extends ExoMediaCrypto> {
}
