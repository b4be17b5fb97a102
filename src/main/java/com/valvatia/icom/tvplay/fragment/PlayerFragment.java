/*
 * Plays one media item inside the host activity with ExoPlayer, building the player, its optional
 * DRM session manager, adaptive track selection, optional ad wrapping and side-loaded subtitles
 * from the Parcelable arguments that newInstance stores. Lifecycle callbacks create and release
 * the player in pairs chosen by API level: onStart/onStop above 23, onResume/onPause otherwise.
 * Before releasing, releasePlayer copies track parameters, play-when-ready, window and position
 * into fields, so initializePlayer and onSaveInstanceState can restore them. A custom control
 * layer drives play/pause/replay, orientation, minimizing and track dialogs, while an inner event
 * listener updates those controls and restarts a live stream that falls behind its window.
 */
package com.valvatia.icom.tvplay.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.customplayer.model.PlaylistSample;
import com.smile.studio.customplayer.model.Subtitle;
import com.smile.studio.customplayer.model.UriSample;
import com.smile.studio.customplayer.utils.MyCustomTrackSelectionView;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.api.ApiCallbacks;
import com.valvatia.icom.tvplay.api.ApiRequests;
import com.valvatia.icom.tvplay.google.analytics.AnalyticsApplication;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.Detail;
import com.valvatia.icom.tvplay.network.model.MenuType;
import com.valvatia.icom.tvplay.network.model.Stream;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

/**
 * Implements PlaybackPreparer so the PlayerView can call preparePlayback to retry, and
 * VisibilityListener so it can be registered for controller show and hide events in onCreateView.
 */
public class PlayerFragment extends Fragment implements PlaybackPreparer, PlayerControlView.VisibilityListener {

    /**
     * Shared by every instance of the fragment; onCreate installs it as the process-wide default
     * CookieHandler, so cookie-aware HTTP stacks that consult java.net's default handler store and
     * resend cookies through it.
     */
    private static final CookieManager cookieManager;
    private static final DefaultBandwidthMeter bandwidthMeter;

    static {
        cookieManager = new CookieManager();
        bandwidthMeter = new DefaultBandwidthMeter();
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the host that set them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Creates a fragment without a Stream, so onCreate sets no resume position and
     * reportPlaybackPosition never sends anything. The action is fixed to VIEW, which sends
     * initializePlayer down its single-URI branch. Parcelables are keyed by simple class name, the
     * same keys onCreate and initializePlayer read back.
     */
    public static PlayerFragment newInstance(Detail detail, UriSample sample, boolean isLive) {
        Bundle args = new Bundle();
        args.putBoolean("isLive", isLive);
        args.putString("action", "com.google.android.exoplayer.demo.action.VIEW");
        args.putParcelable(Detail.class.getSimpleName(), detail);
        args.putParcelable(UriSample.class.getSimpleName(), sample);
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the other factory, but also stores the Stream, whose duration becomes the start
     * position in onCreate and whose id is sent with each position report.
     */
    public static PlayerFragment newInstance(Detail detail, Stream stream, UriSample sample, boolean isLive) {
        Bundle args = new Bundle();
        args.putBoolean("isLive", isLive);
        args.putString("action", "com.google.android.exoplayer.demo.action.VIEW");
        args.putParcelable(Detail.class.getSimpleName(), detail);
        args.putParcelable(Stream.class.getSimpleName(), stream);
        args.putParcelable(UriSample.class.getSimpleName(), sample);
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns true only for a source error whose cause chain contains a BehindLiveWindowException;
     * renderer and other error types return false at once. onPlayerError uses it to restart live
     * playback from the default position instead of resuming at a stale point.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        // Walks getCause until it returns null, so a wrapped BehindLiveWindowException is found at
        // any depth.
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Bound by ButterKnife.bind in onCreateView; all these view fields are null before that call
     * and must not be touched earlier, which is why onViewCreated and later callbacks are the
     * first to use them.
     */
    @BindView(R.id.time_bar)
    DefaultTimeBar time_bar;
    @BindView(R.id.control_vod)
    LinearLayout control_vod;
    @BindView(R.id.live_label)
    TextView live_label;
    @BindView(R.id.rootView)
    ViewGroup rootView;
    @BindView(R.id.player_share_button)
    ImageView player_share_button;
    @BindView(R.id.player_video_title_view)
    TextView player_video_title_view;
    @BindView(R.id.player_loading_view)
    ProgressBar player_loading_view;
    @BindView(R.id.btn_subtitle)
    ImageView btn_subtitle;
    @BindView(R.id.btn_fullscreen)
    ImageView btn_fullscreen;
    @BindView(R.id.btn_voice_language)
    ImageView btn_voice_language;
    @BindView(R.id.btn_setting_hd)
    ImageView btn_setting_hd;
    @BindView(R.id.player_collapse_button)
    ImageView player_collapse_button;
    @BindView(R.id.player_control_play_pause_replay_button)
    ImageView player_control_play_pause_replay_button;
    @BindView(R.id.playerView)
    PlayerView playerView;
    @BindView(R.id.control_phone)
    RelativeLayout controlerView;
    /**
     * The UriSample read from the arguments when a player is built; it stays set after
     * releasePlayer and is read again for the URI, DRM settings and subtitles on each
     * initializePlayer call.
     */
    UriSample sample;
    private DataSource.Factory dataSourceFactory;
    private SimpleExoPlayer player;
    private MediaSource mediaSource;
    private DefaultTrackSelector trackSelector;
    /**
     * Track selection choices such as quality or language, carried across player rebuilds and
     * saved state; initializePlayer hands them to each new DefaultTrackSelector.
     */
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    /**
     * Last track groups seen by onTracksChanged; reset to null for each new player so its first
     * track change is checked for unsupported video or audio.
     */
    private TrackGroupArray trackGroups;
    private boolean autoPlay;
    /**
     * C.INDEX_UNSET here means there is no start position, so initializePlayer skips its seek and
     * prepare resets to the default position.
     */
    private int windowIndex;
    /**
     * Start or resume position in milliseconds, paired with windowIndex; C.TIME_UNSET after
     * clearStartPosition.
     */
    private long playbackPosition;
    private AdsLoader adsLoader;
    private Uri adTagUri;
    private ViewGroup adOverlayFrame;
    private boolean isLive;

    private Detail detail;
    private Stream stream;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detail = getArguments().getParcelable(Detail.class.getSimpleName());
        stream = getArguments().getParcelable(Stream.class.getSimpleName());

        // The log call's result only reaches the debug log; an error response is ignored and does
        // not block playback.
        ApiRequests.sendDetailLog(getActivity(), detail, new ApiCallbacks.StatusCallback() {
            @Override
            public void onSuccess(int code) {
                ToastUtils.log("Log Server: " + code);
            }

            @Override
            public void onError(int code, String message) {
            }
        });


        // On a newly created fragment the player field is still null, so this call does nothing
        // there.
        releasePlayer();
        clearStartPosition();
        if (stream != null) {
            // The Stream duration is treated as watched seconds and turned into milliseconds, e.g.
            // 90 becomes 90000. A non-zero value sets windowIndex to 0 so initializePlayer seeks
            // there; a value of 0 leaves windowIndex unset and playback starts at the default
            // position.
            playbackPosition = stream.getDuration() * 1000L;
            if (playbackPosition != 0) {
                windowIndex = 0;
            }
        }

        // The factory comes from the application and is shared by the main media sources and the
        // subtitle sources built in initializePlayer.
        dataSourceFactory = buildDataSourceFactory(true);

        CookieHandler currentHandler = CookieHandler.getDefault();
        // Installs the shared manager only when it is not already the default, so a second
        // fragment does not replace it again.
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        // These keys must match the ones written in onSaveInstanceState. With no saved state,
        // playback starts at the stream's watched position, if any, with auto-play on.
        if (savedInstanceState != null) {
            trackSelectorParameters = savedInstanceState.getParcelable("track_selector_parameters");
            autoPlay = savedInstanceState.getBoolean("auto_play");
            windowIndex = savedInstanceState.getInt("window");
            playbackPosition = savedInstanceState.getLong("position");
        } else {
            // Fresh parameters carry no overrides, so the selector picks tracks adaptively until
            // the user chooses one in a dialog.
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Arranges the controls for live or on-demand playback; the flag comes from the arguments
        // set by newInstance.
        super.onViewCreated(view, savedInstanceState);

        isLive = getArguments().getBoolean("isLive");
        if (isLive) {
            btn_subtitle.setVisibility(View.GONE);
            live_label.setVisibility(View.VISIBLE);
            control_vod.setVisibility(View.GONE);
            time_bar.setVisibility(View.INVISIBLE);
            time_bar.setEnabled(false);
            // Returning true consumes every touch, so the hidden, disabled time bar cannot be
            // dragged to seek a live stream.
            time_bar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        } else {
            btn_subtitle.setVisibility(View.VISIBLE);
            live_label.setVisibility(View.GONE);
            control_vod.setVisibility(View.VISIBLE);
            time_bar.setVisibility(View.VISIBLE);

            // Only a move seeks: each move jumps the player to the dragged position in
            // milliseconds and sets play-when-ready so playback continues from there; start and
            // stop just place the thumb.
            time_bar.addListener(new TimeBar.OnScrubListener() {
                @Override
                public void onScrubStart(TimeBar timeBar, long position) {
                    timeBar.setPosition(position);
                }

                @Override
                public void onScrubMove(TimeBar timeBar, long position) {
                    timeBar.setPosition(position);
                    player.seekTo(position);
                    player.setPlayWhenReady(true);
                }

                @Override
                public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                    timeBar.setPosition(position);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before any bound view is used, including the click listener
        // set just below.
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        ButterKnife.bind(this, view);
        // A tap on the root shows the control layer and, if the activity's draggable view is
        // minimized, maximizes it; the cast requires the host activity to be MainActivity.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlerView.setVisibility(View.VISIBLE);
                onVisibilityChange(View.VISIBLE);

                if (((MainActivity) getActivity()).draggableView.isMinimized()) {
                    ((MainActivity) getActivity()).draggableView.maximize();
                }
            }
        });

        controlerView = (RelativeLayout) view.findViewById(R.id.control_phone);
        // The built-in controller hides after 1000 ms without interaction.
        playerView.setControllerShowTimeoutMs(1000);
        playerView.setControllerVisibilityListener(this);
        // The PlayerView asks this provider for the text to show when playback fails.
        playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
        playerView.requestFocus();

        player_video_title_view.setSelected(true);

        return view;
    }

    @Override
    public void onResume() {
        // Unlocks orientation only while the activity's draggable player view is visible. At API
        // 23 and below the player is built here; above that it is built only if onStart did not
        // leave one in place.
        super.onResume();
        if (((MainActivity) getActivity()).draggableView.getVisibility() == View.VISIBLE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is reported before releasePlayer runs, because the report needs the live
        // player and releasePlayer clears that field at API 23 and below.
        reportPlaybackPosition();
        // Locks to portrait while paused; onResume unlocks again when the draggable view is
        // visible.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Above API 23 the player lives from onStart to onStop, so it keeps running while the
        // fragment is paused but still visible.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onDestroyView() {
        // Releasing the ads loader here also empties the PlayerView overlay frame that holds the
        // ad views, since the view hierarchy is going away.
        super.onDestroyView();
        System.gc();
        releaseAdsLoader();
    }

    @Override
    public void onStop() {
        // Pairs with onStart: above API 23 this is where the player is released and its state
        // captured.
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    /**
     * Receives the answer to the storage permission request made in initializePlayer. An empty
     * result array means the request was cancelled and nothing happens; otherwise only the first
     * result is checked, retrying playback on a grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer();
        } else {
            showToast(R.string.storage_permission_denied);
        }
    }

    /**
     * Sends the current position in whole seconds; for example, 125500 ms is reported as 125.
     * Nothing is sent for live media, without a Stream, or when the position is not below the
     * duration. That last rule also covers an unset duration, since C.TIME_UNSET compares below
     * any position. The response body is read and ignored; only failures are logged.
     * Nor is anything sent without a player, which a failed DRM setup leaves null.
     */
    private void reportPlaybackPosition() {

        if (detail != null && stream != null && player != null && player.getCurrentPosition() < player.getDuration()
                && detail.getMediaType() != MenuType.LIVE.getValue()) {
            // A service proxy is created from the shared Retrofit instance for each report; the
            // call runs asynchronously and the player is not read again once it is queued.
            AppContext.getInstance().retrofit.create(TvPlayService.class)
                    .reportDuration(detail.getId(), stream.getId(), player.getCurrentPosition() / 1000L)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // The body is fetched only to be discarded; just an exception
                                // thrown while reading it is logged.
                                final ResponseBody rbody = response.body();
                            } catch (Exception e) {
                                ToastUtils.log("L\u1ed7i: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            ToastUtils.log("L\u1ed7i: " + t.getMessage());
                        }
                    });
        }

    }

    /**
     * Refreshes the fields from the live player first so the saved values match current playback;
     * if the player was already released, they keep what releasePlayer captured.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        updateTrackSelectorParameters();
        updatePlaybackState();
        outState.putParcelable("track_selector_parameters", trackSelectorParameters);
        outState.putBoolean("auto_play", autoPlay);
        outState.putInt("window", windowIndex);
        outState.putLong("position", playbackPosition);
    }

    @OnClick({R.id.btn_voice_language, R.id.btn_fullscreen, R.id.player_collapse_button, R.id.player_share_button,
            R.id.player_control_play_pause_replay_button, R.id.btn_setting_hd, R.id.btn_subtitle})
    public void onClick(View v) {
        if (v == player_collapse_button) {
            // In landscape the collapse button returns to portrait; in portrait it minimizes the
            // activity's draggable player view.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                ((MainActivity) getActivity()).draggableView.minimize();
            }
        } else if (v == player_share_button) {

        } else if (v == player_control_play_pause_replay_button) {
            // After playback ends, the button replays from 0 ms. A fresh event listener is added
            // because the ENDED handler removed the previous one, so exactly one is attached
            // during each replay.
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                ToastUtils.log("-->Current Bắt đầu lại từ đầu: " + playbackPosition);

                playbackPosition = 0;
                time_bar.setPosition(playbackPosition);
                player_control_play_pause_replay_button.setImageResource(R.drawable.ic_vidcontrol_pause_play_00);
                player.seekTo(playbackPosition);
                player.setPlayWhenReady(true);
                player.addListener(new PlayerEventListener());

            } else if (player.getPlayWhenReady()) {
                // Pausing stores the current position so the resume branch below can seek back to
                // it.
                playbackPosition = player.getCurrentPosition();
                ToastUtils.log("-->Current Tạm dừng content: " + playbackPosition);
                player.setPlayWhenReady(false);
                player_control_play_pause_replay_button.setImageResource(R.drawable.ic_vidcontrol_pause_play_11);
            } else {
                ToastUtils.log("-->Current Tiếp tục chạy content: " + playbackPosition);
                // Resuming seeks to the stored window and position when a start window is known,
                // e.g. window 0 at 42000 ms, then plays; otherwise it just resumes where the
                // player is.
                boolean haveStartPosition = windowIndex != C.INDEX_UNSET;
                if (haveStartPosition) {
                    player.seekTo(windowIndex, playbackPosition);
                }
                player.setPlayWhenReady(true);
                player_control_play_pause_replay_button.setImageResource(R.drawable.ic_vidcontrol_pause_play_00);
            }
        } else if (v == btn_fullscreen) {
            // Requests the orientation opposite to the current one, e.g. portrait requests
            // landscape.
            int requestOrientation = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            getActivity().setRequestedOrientation(requestOrientation);
            // Read before the new orientation takes effect, so the value still reflects the old
            // one: leaving portrait marks the button selected, leaving landscape clears it.
            boolean selected = getActivity().getResources().getConfiguration().orientation
                    != Configuration.ORIENTATION_LANDSCAPE;
            btn_fullscreen.setSelected(selected);

        } else if (v == btn_setting_hd) {
            // Indices 0, 1 and 2 are passed as fixed renderer positions for quality, audio
            // language and subtitles. A dialog opens only once the player has mapped tracks, since
            // getCurrentMappedTrackInfo returns null before that.
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                showSelectionDialog(mappedTrackInfo, getString(R.string.quality), 0);
            }

        } else if (v == btn_voice_language) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                showSelectionDialog(mappedTrackInfo, getString(R.string.voice_language), 1);
            }
        } else if (v == btn_subtitle) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                showSelectionDialog(mappedTrackInfo, getString(R.string.subtitle), 2);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When the activity delivers configuration changes to the fragment, this keeps the
        // fullscreen button's selected state matching the orientation, whichever control or
        // rotation caused it.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            btn_fullscreen.setSelected(false);
        } else {
            btn_fullscreen.setSelected(true);
        }
    }

    // Internal methods

    private void showSelectionDialog(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, String title, int rendererIndex) {
        int rendererType = mappedTrackInfo.getRendererType(rendererIndex);
        if (rendererType == C.TRACK_TYPE_AUDIO) {
            boolean allowAdaptiveSelections =
                    rendererType == C.TRACK_TYPE_VIDEO
                            || (rendererType == C.TRACK_TYPE_AUDIO
                            && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
        }
        // Builds a track dialog for one renderer that edits the shared trackSelector directly. The
        // disable option and adaptive selections are turned off, so the user picks exactly one
        // track for that renderer.
        Pair<AlertDialog, MyCustomTrackSelectionView> dialogPair =
                MyCustomTrackSelectionView.getDialog(getActivity(), title, trackSelector, rendererIndex);
        dialogPair.second.setShowDisableOption(false);
        dialogPair.second.setAllowAdaptiveSelections(false);
        dialogPair.first.show();
    }

    /**
     * Works in two phases: build a player when none exists, then build and prepare a media source
     * on every call that gets past the action and permission checks. It is reached from lifecycle
     * callbacks, a granted permission, the PlayerView retry and live-window recovery.
     */
    private void initializePlayer() {

        if (player == null) {
            // The sample's name becomes the title, and its DRM scheme and decoder preference shape
            // the player built below.
            sample = getArguments()
                    .getParcelable(UriSample.class.getSimpleName());
            UUID drmSchemeUuid = null;
            boolean preferExtensionDecoders = false;
            if (sample != null) {
                player_video_title_view.setText(sample.name);
                drmSchemeUuid = sample.drmSchemeUuid;
                preferExtensionDecoders = sample.preferExtensionDecoders;
            }

            DefaultDrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
            // When the sample needs DRM, a session manager is required: below API 18 it cannot be
            // made, and createDrmSessionManager may throw. Any failure shows a toast and returns
            // with the player still null.
            if (drmSchemeUuid != null) {
                String drmLicenseUrl = sample.drmLicenseUrl;
                String[] keyRequestPropertiesArray = sample.drmKeyRequestProperties;
                int errorStringId = R.string.error_drm_unknown;
                if (Util.SDK_INT < 18) {
                    errorStringId = R.string.error_drm_not_supported;
                } else {
                    try {
                        drmSessionManager =
                                createDrmSessionManager(drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray, false);
                    } catch (UnsupportedDrmException e) {
                        // Maps an unsupported-scheme failure to its own message; every other DRM
                        // failure keeps the generic text.
                        errorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                                ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown;
                    }
                }
                if (drmSessionManager == null) {
                    ToastUtils.show(getActivity(), getString(errorStringId));
                    return;
                }
            }

            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

            // Extension decoders stay off unless the application reports an extension build; then
            // the sample chooses between preferring them and merely allowing them.
            @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode =
                    ((AnalyticsApplication) getActivity().getApplication()).isExtensionBuild()
                            ? (preferExtensionDecoders ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getActivity(), extensionRendererMode);

            // A new selector gets the saved parameters, so quality and language choices survive a
            // player rebuild.
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            trackSelector.setParameters(trackSelectorParameters);
            trackGroups = null;

            player = ExoPlayerFactory.newSimpleInstance(getActivity(), renderersFactory, trackSelector, drmSessionManager);

            player.addListener(new PlayerEventListener());
            // Play-when-ready comes from saved state or from the true set by clearStartPosition.
            player.setPlayWhenReady(autoPlay);
            player.addAnalyticsListener(new EventLogger(trackSelector));

            playerView.setPlayer(player);
            // Lets the PlayerView's retry call preparePlayback, which comes back here.
            playerView.setPlaybackPreparer(this);
        }

        // VIEW plays the single sample URI; VIEW_LIST reads a PlaylistSample argument and plays
        // its samples in order. Any other action shows a toast and stops before preparing
        // anything.
        String action = getArguments().getString("action");
        Uri[] uris;
        String[] extensions;
        if ("com.google.android.exoplayer.demo.action.VIEW".equals(action)) {
            uris = new Uri[]{Uri.parse(sample.uri)};
            extensions = new String[]{sample.extension};
        } else if ("com.google.android.exoplayer.demo.action.VIEW_LIST".equals(action)) {
            PlaylistSample playlistSample = getArguments()
                    .getParcelable(PlaylistSample.class.getSimpleName());
            int sampleCount = playlistSample.samples.length;
            uris = new Uri[sampleCount];
            extensions = new String[sampleCount];
            for (int i = 0; i < sampleCount; i++) {
                UriSample sample = playlistSample.samples[i];
                uris[i] = Uri.parse(sample.uri);
                extensions[i] = sample.extension;
            }
        } else {
            ToastUtils.show(getActivity(), getString(R.string.unexpected_intent_action, action));
            return;
        }
        // For URIs that need storage access this may ask for permission and return true;
        // onRequestPermissionsResult then calls this method again.
        if (Util.maybeRequestReadExternalStoragePermission(getActivity(), uris)) {
            // The player will be reinitialized if the permission is granted.
            return;
        }

        MediaSource[] mediaSources = new MediaSource[uris.length];
        for (int i = 0; i < uris.length; i++) {
            mediaSources[i] = buildMediaSource(uris[i], extensions[i]);
        }
        // A single source is used directly; several are joined into one ConcatenatingMediaSource
        // so the window index selects the playlist entry.
        MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);
        // The ad tag is read from the "ad_tag_uri" argument. When the tag differs from the last
        // one, the old loader is released so createAdsMediaSource builds a new one. If wrapping
        // throws, a toast is shown and the unwrapped source is kept.
        String adTagUriString = getArguments().getString("ad_tag_uri");
        if (adTagUriString != null) {
            Uri adTagUri = Uri.parse(adTagUriString);
            if (!adTagUri.equals(this.adTagUri)) {
                ToastUtils.log("Đã load quảng cáo 1");
                releaseAdsLoader();
                this.adTagUri = adTagUri;
            }
            try {
                ToastUtils.log("Đã load quảng cáo 2: \n" + adTagUriString);
                mediaSource = createAdsMediaSource(mediaSource, Uri.parse(adTagUriString));
            } catch (Exception e) {
                ToastUtils.log("L\u1ed7i: " + e.getMessage());
                ToastUtils.show(getActivity(), getString(R.string.ima_not_loaded));
            }
        } else {
            releaseAdsLoader();
        }
        // The seek is issued before prepare, and prepare resets the position only when there is no
        // start position, so a stored point such as 90000 ms survives preparation.
        boolean haveStartPosition = windowIndex != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(windowIndex, playbackPosition);
        }


        // Subtitle Text
        MediaSource[] textMediaSource = new MediaSource[2];
        // With subtitles, the main source sits at index 0 of a merged array followed by one sample
        // source per subtitle, e.g. two subtitles give an array of three. Without subtitles, the
        // main source is prepared unchanged.
        if (sample.subtitles != null && sample.subtitles.size() >= 1) {
            MediaSource[] mediaSources_sub = new MediaSource[sample.subtitles.size() + 1];
            mediaSources_sub[0] = mediaSource;
            int i = 1;
            for (Subtitle sub : sample.subtitles) {
                // A URL containing "vtt" is read as WebVTT and anything else as SSA. Language and
                // selection flags come from the Subtitle, so the track selector can match them
                // against the chosen text preferences.
                Format textFormat = Format.createTextSampleFormat(null,
                        sub.getUrl().contains("vtt") ? MimeTypes.TEXT_VTT : MimeTypes.TEXT_SSA,
                        null,
                        Format.NO_VALUE,
                        sub.getSelectionFlags(),
                        sub.getLanguage(),
                        1,
                        null);
                MediaSource subtitleSource = new SingleSampleMediaSource(
                        Uri.parse(sub.getUrl()),
                        dataSourceFactory,
                        textFormat,
                        player.getContentPosition());
                mediaSources_sub[i++] = subtitleSource;
            }
            mediaSource = new MergingMediaSource(mediaSources_sub);
        } else {
            textMediaSource[0] = mediaSource;
        }


        // Passing false for resetState keeps the player's existing state while the new source is
        // prepared.
        player.prepare(mediaSource, !haveStartPosition, false);

        // With no subtitles, both the subtitle button and the audio-language button are hidden.
        if (sample.subtitles == null || sample.subtitles.isEmpty()) {
            btn_subtitle.setVisibility(View.GONE);
            btn_voice_language.setVisibility(View.GONE);
        }
    }

    /**
     * Used for ad media, where no extension override is available.
     */
    private MediaSource buildMediaSource(Uri uri) {
        return buildMediaSource(uri, null);
    }

    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension) {
        // The content type is inferred from the URI, or from the override extension when one is
        // given. DASH, SmoothStreaming and HLS manifests are filtered to the stream keys the
        // download tracker holds for that URI, any other type plays as a progressive file, and an
        // unknown type throws.
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory)
                        .setManifestParser(
                                new FilteringManifestParser<>(new DashManifestParser(), getStreamKeys(uri)))
                        .createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory)
                        .setManifestParser(
                                new FilteringManifestParser<>(new SsManifestParser(), getStreamKeys(uri)))
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParserFactory(new DefaultHlsPlaylistParserFactory(getStreamKeys(uri)))
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private List<StreamKey> getStreamKeys(Uri uri) {
        // Asks the application's download tracker which streams of this URI it knows about; the
        // manifest parsers above keep only those streams.
        return ((AnalyticsApplication) getActivity().getApplication()).getDownloadTracker().getStreamKeys(uri);
    }

    private DefaultDrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(
            @NonNull UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray, boolean multiSession)
            throws UnsupportedDrmException {
        // License requests go through the application's HTTP data source factory to the sample's
        // license URL.
        HttpDataSource.Factory licenseDataSourceFactory = ((AnalyticsApplication) getActivity().getApplication())
                .buildHttpDataSourceFactory();
        HttpMediaDrmCallback drmCallback =
                new HttpMediaDrmCallback(licenseUrl, licenseDataSourceFactory);
        // Request properties form a flat name, value, name, value array. The bound of length minus
        // one drops an unpaired trailing entry, e.g. ["A","1","B"] sets only A=1.
        if (keyRequestPropertiesArray != null) {
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
            }
        }
        // FrameworkMediaDrm.newInstance throws UnsupportedDrmException when the device lacks the
        // scheme; the exception reaches initializePlayer, which turns it into a toast.
        return new DefaultDrmSessionManager<>(uuid,
                FrameworkMediaDrm.newInstance(uuid), drmCallback, null,
                multiSession);
    }

    /**
     * Captures track parameters and playback state before releasing, then clears the player and
     * selector so the next initializePlayer builds fresh ones.
     */
    private void releasePlayer() {
        if (player != null) {
            updateTrackSelectorParameters();
            updatePlaybackState();
            player.release();
            player = null;
            mediaSource = null;
            trackSelector = null;
        }
    }

    /**
     * Without a selector, the last captured parameters are kept.
     */
    private void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    /**
     * Stores play-when-ready, window and content position; a negative position reading is clamped
     * to 0.
     */
    private void updatePlaybackState() {
        if (player != null) {
            autoPlay = player.getPlayWhenReady();
            windowIndex = player.getCurrentWindowIndex();
            playbackPosition = Math.max(0, player.getContentPosition());
        }
    }

    /**
     * With no start window, initializePlayer skips its seek and prepare resets to the default
     * position, which for a live stream is the live edge; playback then starts on its own.
     */
    private void clearStartPosition() {
        autoPlay = true;
        windowIndex = C.INDEX_UNSET;
        playbackPosition = C.TIME_UNSET;
    }

    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // Returns the application's shared factory.
        return ((AnalyticsApplication) getActivity().getApplication())
                .buildDataSourceFactory();
    }

    /**
     * Loads the ads loader class by reflection, so playback still works when that extension is
     * absent. The loader and its overlay frame are created once and reused until releaseAdsLoader;
     * ad media is built through buildMediaSource. A missing class gives null, and any other
     * reflection failure is rethrown as a RuntimeException.
     */
    private MediaSource createAdsMediaSource(MediaSource mediaSource, Uri adTagUri) {
        try {
            Class<?> loaderClass = Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader");
            if (adsLoader == null) {
                adsLoader = (AdsLoader) loaderClass.asSubclass(AdsLoader.class).getConstructor(Context.class, Uri.class)
                        .newInstance(getActivity(), adTagUri);
                adOverlayFrame = new FrameLayout(getActivity());
                playerView.getOverlayFrameLayout().addView(adOverlayFrame);
            }
            AdsMediaSource.MediaSourceFactory adMediaSourceFactory =
                    new AdsMediaSource.MediaSourceFactory() {
                        @Override
                        public MediaSource createMediaSource(Uri uri) {
                            return PlayerFragment.this.buildMediaSource(uri);
                        }

                        @Override
                        public int[] getSupportedTypes() {
                            return new int[]{C.TYPE_DASH, C.TYPE_SS, C.TYPE_HLS, C.TYPE_OTHER};
                        }
                    };
            return new AdsMediaSource(mediaSource, adMediaSourceFactory, adsLoader, adOverlayFrame);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Clearing adTagUri makes the next tag comparison in initializePlayer see a change, and
     * removing the overlay views drops the old ad frame.
     */
    private void releaseAdsLoader() {
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader = null;
            adTagUri = null;
            playerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void preparePlayback() {
        initializePlayer();
    }

    @Override
    public void onVisibilityChange(int visibility) {
    }

    /**
     * Picks a message by kind of decoder initialization failure, using the generic text for
     * everything else. Each call also asks MainActivity to replay its current content as a live
     * channel or on-demand item, following the isLive argument. The returned pair carries 0 as its
     * code.
     */
    private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

        @Override
        public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
            String errorString = getString(R.string.error_generic);
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // A null decoder name means no decoder could be found, for a query error, a
                    // missing secure decoder or a missing plain decoder; a named decoder means it
                    // was found but could not be created.
                    if (decoderInitializationException.decoderName == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder,
                                            decoderInitializationException.mimeType);
                        } else {
                            errorString =
                                    getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.decoderName);
                    }
                }
            }

            //Reconnect when error
            if (getArguments().getBoolean("isLive")) {
                ((MainActivity) getActivity()).playLiveChannel(((MainActivity) getActivity()).currentContentId);
            } else {
                ((MainActivity) getActivity()).playVodContent(((MainActivity) getActivity()).currentContentId);
            }

            return Pair.create(0, errorString);
        }
    }

    /**
     * One instance is added when a player is built and another on each replay; the ENDED branch
     * below detaches the instance that handled it.
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onTracksChanged(
                TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Compares by reference, so the support check runs only when the player reports a new
            // track group array.
            if (trackGroups != PlayerFragment.this.trackGroups) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                        PlayerFragment.this.trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_video);
                    }
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        showToast(R.string.error_unsupported_audio);
                    }
                }
                PlayerFragment.this.trackGroups = trackGroups;
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            String text = "playWhenReady:" + player.getPlayWhenReady() + " playbackState:";
            switch (playbackState) {
                // Buffering shows the spinner; ready hides it and shows the pause icon. Ended
                // shows the replay icon, detaches this listener and clears play-when-ready so the
                // replay branch of onClick can restart from 0 ms.
                case Player.STATE_BUFFERING:
                    text += "buffering";
                    player_loading_view.setVisibility(View.VISIBLE);
                    break;
                case Player.STATE_ENDED:
                    text += "ended";
                    player_loading_view.setVisibility(View.GONE);
                    player_control_play_pause_replay_button.setImageResource(R.drawable.ic_vidcontrol_pause_play_11);
                    player.removeListener(this);
                    player.setPlayWhenReady(false);
                    break;
                case Player.STATE_READY:
                    text += "ready";
                    player_control_play_pause_replay_button.setImageResource(R.drawable.ic_vidcontrol_pause_play_00);
                    player_loading_view.setVisibility(View.GONE);
                    break;
                case Player.STATE_IDLE:
                    text += "idle";
                    break;
                default:
                    text += "unknown";
                    break;
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // The state is stored only when the discontinuity comes with a playback error, so the
            // saved position marks where the failure happened.
            if (player.getPlaybackError() != null) {
                updatePlaybackState();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // A decoder initialization failure yields a toast with a specific message; other
            // errors show none here.
            String errorString = null;
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderInitializationException.decoderName == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = getString(R.string.error_querying_decoders);
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString =
                                    getString(
                                            R.string.error_no_secure_decoder,
                                            decoderInitializationException.mimeType);
                        } else {
                            errorString =
                                    getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString =
                                getString(
                                        R.string.error_instantiating_decoder,
                                        decoderInitializationException.decoderName);
                    }
                }
            }
            if (errorString != null) {
                showToast(errorString);
            }
            // Falling behind a live window discards the stale position and re-prepares at the
            // default position, the live edge, reusing the existing player. Any other error only
            // stores the current state for a later retry.
            if (isBehindLiveWindow(e)) {
                clearStartPosition();
                initializePlayer();
            } else {
                updatePlaybackState();
            }
        }
    }

}
