/*
 * Sets up process-wide services at app start: the AppContext singleton, crash reporting, the
 * default font and the leak watcher. It also forwards memory warnings to Glide. It builds
 * ExoPlayer data sources and offline download parts around one shared cache.
 * buildDataSourceFactory reads through that cache and falls back to HTTP with the user agent made
 * in onCreate. The download manager and tracker are created together on first request. The cache,
 * the manager's action file and the tracker's file all sit under one storage directory, chosen
 * once per process.
 */
package com.valvatia.icom.tvplay.google.analytics;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.offline.ProgressiveDownloadAction;
import com.google.android.exoplayer2.source.dash.offline.DashDownloadAction;
import com.google.android.exoplayer2.source.hls.offline.HlsDownloadAction;
import com.google.android.exoplayer2.source.smoothstreaming.offline.SsDownloadAction;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.mobifone.icom.tvplay.R;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.valvatia.icom.tvplay.google.exoplayer.DownloadTracker;
import com.valvatia.icom.tvplay.model.AppContext;

import io.fabric.sdk.android.Fabric;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Trung tâm các sự kiện, class khởi tạo mặc định cho app
 */
public class AnalyticsApplication extends Application {

    /**
     * Built from the app name in onCreate; every HTTP data source factory made here sends it.
     */
    public String userAgent;

    /**
     * Lets the tracker read back saved download actions of all four stream types: DASH, HLS,
     * SmoothStreaming and progressive.
     */
    private static final DownloadAction.Deserializer[] deserializers =
            new DownloadAction.Deserializer[]{
                    DashDownloadAction.DESERIALIZER,
                    HlsDownloadAction.DESERIALIZER,
                    SsDownloadAction.DESERIALIZER,
                    ProgressiveDownloadAction.DESERIALIZER
            };

    private File storageDir;

    private Cache downloadCache;
    private DownloadManager downloadManager;
    private DownloadTracker downloadTracker;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Needed to enable multidex
        MultiDex.install(this);
    }

    private static CacheDataSourceFactory createCacheDataSourceFactory(
            DefaultDataSourceFactory defaultDatasourceFactory, Cache cache) {
        // Reads go to the cache first and to the upstream factory on a miss, with cached data read
        // through a FileDataSource. With a null write sink factory, playback never adds to the
        // cache; only downloads fill it. FLAG_IGNORE_CACHE_ON_ERROR makes a failed cache read
        // switch to upstream instead of failing playback.
        return new CacheDataSourceFactory(
                cache,
                defaultDatasourceFactory,
                new FileDataSourceFactory(),
                /* cacheWriteDataSinkFactory= */ null,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                /* eventListener= */ null);
    }

    /**
     * Instala o LeakCanary, exceto no processo de análise.
     *
     * @return o watcher, ou o watcher desabilitado no processo de análise
     */
    protected RefWatcher installLeakWatcher() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // Este processo é dedicado para análise.
            return RefWatcher.DISABLED;
        }
        return LeakCanary.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's whole in-memory cache, while onTrimMemory below passes the level so Glide
        // trims only as much as asked.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialised first, so the singleton is ready before the other setup steps and anything
        // else in the process use it.
        AppContext.getInstance().init(this);
        userAgent = Util.getUserAgent(this, getString(R.string.app_name));
        // The Fabric Crashlytics initialization.
        Fabric.with(this, new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder()
                        .disabled(false)
                        .build())
                .build());
        // Sets the font Calligraphy applies by default, and the attribute through which layouts
        // can name a different one.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Light.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // Adiciona o Leak Watcher
        installLeakWatcher();
    }

    /**
     * Each call builds a new factory chain, but every chain shares the one cache from
     * getDownloadCache, so content stored by downloads is found by playback.
     */
    public DataSource.Factory buildDataSourceFactory() {
        DefaultDataSourceFactory upstreamFactory =
                new DefaultDataSourceFactory(this, buildHttpDataSourceFactory());
        return createCacheDataSourceFactory(upstreamFactory, getDownloadCache());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    public boolean isExtensionBuild() {
        return "withExtensions".equals("chplay");
    }

    public DownloadManager getDownloadManager() {
        // Either getter may be called first, since both go through the same lazy setup, which
        // creates the manager and the tracker together.
        initDownloadComponents();
        return downloadManager;
    }

    public DownloadTracker getDownloadTracker() {
        initDownloadComponents();
        return downloadTracker;
    }

    /**
     * Synchronized so two threads cannot both see a null manager and build two. downloadTracker is
     * set inside the same check, so it is not null once downloadManager is.
     */
    private synchronized void initDownloadComponents() {
        if (downloadManager == null) {
            DownloaderConstructorHelper downloaderHelper =
                    new DownloaderConstructorHelper(getDownloadCache(), buildHttpDataSourceFactory());
            // Following the library constructor, 2 is the most downloads run at once and 5 the
            // minimum retry count. Pending actions are persisted in the actions file.
            downloadManager =
                    new DownloadManager(
                            downloaderHelper,
                            2,
                            5,
                            new File(getDownloadDirectory(), "actions"));
            downloadTracker =
                    new DownloadTracker(
                            /* context= */ this,
                            buildDataSourceFactory(),
                            new File(getDownloadDirectory(), "tracked_actions"), deserializers);
            // Registering the tracker lets it hear the manager's task state changes.
            downloadManager.addListener(downloadTracker);
        }
    }

    /**
     * One SimpleCache is kept for the whole process. NoOpCacheEvictor never removes content, so
     * downloaded data stays until it is deleted explicitly.
     */
    private synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), "downloads");
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
        }
        return downloadCache;
    }

    /**
     * Not synchronized itself, but its only callers are the two synchronized methods above, which
     * hold the same lock. getExternalFilesDir returns null when external storage is unavailable,
     * so internal storage is used instead. Once chosen, the directory stays the same for the
     * process.
     */
    private File getDownloadDirectory() {
        if (storageDir == null) {
            storageDir = getExternalFilesDir(null);
            if (storageDir == null) {
                storageDir = getFilesDir();
            }
        }
        return storageDir;
    }
}
