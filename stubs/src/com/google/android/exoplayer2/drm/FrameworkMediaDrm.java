// Stand-in for ExoPlayer 2.9's FrameworkMediaDrm: the stand-in decodes nothing and has no DRM, so no scheme is
// supported and newInstance throws UnsupportedDrmException with REASON_UNSUPPORTED_SCHEME.
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public final class FrameworkMediaDrm implements ExoMediaDrm<FrameworkMediaCrypto> {

    private FrameworkMediaDrm() {
    }

    /**
     * The library's returns an instance for any scheme the device supports.
     */
    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
    }
}
