// Stand-in for ExoPlayer 2.9's BaseMediaSource: a source of one URI whose tracks stay unknown, because the stand-in
// decodes no media; a kind with a manifest (HLS, DASH, SmoothStreaming) reads the duration the manifest tells, as a
// player does before playback, and otherwise the duration stays unknown.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class BaseMediaSource implements MediaSource {

    protected final Uri uri;
    private volatile long durationUs = C.TIME_UNSET;

    protected BaseMediaSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return TrackGroupArray.EMPTY;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    /**
     * Fetches the manifest (an HTTP GET, as the stand-in's data sources fetch nothing) on a background thread, keeps
     * the duration read from it, then runs onPrepared on the handler; a failed fetch leaves the duration unknown.
     */
    protected final void readManifest(final Handler handler, final Runnable onPrepared) {
        // ExoPlayer's sources load manifests through their DataSource and Loader, not a raw
        // HttpURLConnection; here the data source factory plays no part.
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        durationUs = readDurationUs(new String(out.toByteArray(), StandardCharsets.UTF_8));
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    durationUs = C.TIME_UNSET;
                }
                handler.post(onPrepared);
            }
        }, "manifest " + uri);
        reader.setDaemon(true);
        reader.start();
    }

    /** The value of the XML attribute with this name in the manifest, or null. */
    protected static String attribute(String manifest, String name) {
        java.util.regex.Matcher value = java.util.regex.Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(manifest);
        return value.find() ? value.group(1) : null;
    }

    /** The duration the manifest tells, or C.TIME_UNSET (a live stream). */
    protected long readDurationUs(String manifest) {
        return C.TIME_UNSET;
    }
}
