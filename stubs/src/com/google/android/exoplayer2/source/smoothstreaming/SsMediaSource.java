// Stand-in for ExoPlayer 2.9's SsMediaSource: a SmoothStreaming stream (.ism) by URI, with the manifest parser it is given.
// It reads the manifest's Duration before playback and decodes nothing.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

public final class SsMediaSource extends BaseMediaSource {

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;
        private ParsingLoadable.Parser<? extends SsManifest> manifestParser = new SsManifestParser();

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setManifestParser(ParsingLoadable.Parser<? extends SsManifest> manifestParser) {
            this.manifestParser = manifestParser;
            return this;
        }

        public SsMediaSource createMediaSource(Uri manifestUri) {
            return new SsMediaSource(manifestUri, dataSourceFactory, manifestParser);
        }
    }

    private final DataSource.Factory dataSourceFactory;
    private final ParsingLoadable.Parser<? extends SsManifest> manifestParser;

    private SsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory,
            ParsingLoadable.Parser<? extends SsManifest> manifestParser) {
        super(manifestUri);
        this.dataSourceFactory = dataSourceFactory;
        this.manifestParser = manifestParser;
    }

    @Override
    public void prepareSource(Handler handler, Runnable onPrepared) {
        readManifest(handler, onPrepared);
    }

    /** The manifest's Duration in TimeScale units (10 MHz unless given); a live manifest's 0 means unknown. */
    @Override
    protected long readDurationUs(String manifest) {
        // The manifest parser from the Factory is never applied here: only Duration and TimeScale
        // are read from the raw text, whereas ExoPlayer parses the full manifest with that parser.
        String duration = attribute(manifest, "Duration");
        String timeScale = attribute(manifest, "TimeScale");
        long ticks = duration == null ? 0 : Long.parseLong(duration);
        return ticks == 0 ? C.TIME_UNSET : ticks * 1000000 / (timeScale == null ? 10000000 : Long.parseLong(timeScale));
    }
}
