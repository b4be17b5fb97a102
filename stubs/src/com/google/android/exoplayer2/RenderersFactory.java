// Stand-in for ExoPlayer 2.9's RenderersFactory: it names the track type of each renderer the player would have;
// the stand-in builds no renderers.
package com.google.android.exoplayer2;

public interface RenderersFactory {

    /**
     * The library's RenderersFactory has no such method; it builds Renderer objects instead.
     */
    int[] getRendererTrackTypes();
}
