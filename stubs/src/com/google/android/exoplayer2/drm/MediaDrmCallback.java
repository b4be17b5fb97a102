// Stand-in for ExoPlayer 2.9's MediaDrmCallback: where DRM key requests would be sent.
package com.google.android.exoplayer2.drm;

/**
 * Declares no request methods, unlike ExoPlayer's interface.
 */
public interface MediaDrmCallback {
}
