// Stand-in for ExoPlayer 2.9's DrmSessionManager: manages the DRM sessions of a player.
package com.google.android.exoplayer2.drm;

/**
 * This is empty; the library's declares session methods.
 */
public interface DrmSessionManager<T extends ExoMediaCrypto> {
}
