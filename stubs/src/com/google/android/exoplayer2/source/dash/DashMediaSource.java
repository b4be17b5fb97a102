// Stand-in for ExoPlayer 2.9's DashMediaSource: a DASH stream (.mpd) by URI, with the manifest parser it is given. It
// reads the MPD's mediaPresentationDuration before playback and decodes nothing.
package com.google.android.exoplayer2.source.dash;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

public final class DashMediaSource extends BaseMediaSource {

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;
        private ParsingLoadable.Parser<? extends DashManifest> manifestParser = new DashManifestParser();

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setManifestParser(ParsingLoadable.Parser<? extends DashManifest> manifestParser) {
            this.manifestParser = manifestParser;
            return this;
        }

        public DashMediaSource createMediaSource(Uri manifestUri) {
            return new DashMediaSource(manifestUri, dataSourceFactory, manifestParser);
        }
    }

    private final DataSource.Factory dataSourceFactory;
    private final ParsingLoadable.Parser<? extends DashManifest> manifestParser;

    private DashMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory,
            ParsingLoadable.Parser<? extends DashManifest> manifestParser) {
        super(manifestUri);
        this.dataSourceFactory = dataSourceFactory;
        this.manifestParser = manifestParser;
    }

    @Override
    public void prepareSource(Handler handler, Runnable onPrepared) {
        readManifest(handler, onPrepared);
    }

    /** The MPD's mediaPresentationDuration (an xs:duration such as PT5M), which a live MPD leaves out. */
    @Override
    protected long readDurationUs(String mpd) {
        String duration = attribute(mpd, "mediaPresentationDuration");
        // The manifest parser set on the Factory is never applied here: only this one attribute is
        // read from the raw text, while ExoPlayer parses the whole MPD with that parser.
        return duration == null ? C.TIME_UNSET : java.time.Duration.parse(duration).toNanos() / 1000;
    }
}
