/*
 * The tests drive playback through the PlaybackSteps helpers: tapChannel and tapFilm start an
 * item, and player and source read from the player fragment. waitForSource polls until that
 * fragment exists, its source reads "<kind> <url>", and the player is ready. Later steps depend on
 * that state. The watch log and the paused position are checked by asking the test server through
 * the app's own Retrofit client.
 */
package com.valvatia.icom.tvplay.fragment;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.Detail;
import com.valvatia.icom.tvplay.network.model.Movie;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

import static com.valvatia.icom.tvplay.PlaybackSteps.logIn;
import static com.valvatia.icom.tvplay.PlaybackSteps.player;
import static com.valvatia.icom.tvplay.PlaybackSteps.playerFragment;
import static com.valvatia.icom.tvplay.PlaybackSteps.source;
import static com.valvatia.icom.tvplay.PlaybackSteps.tapChannel;
import static com.valvatia.icom.tvplay.PlaybackSteps.tapFilm;
import static com.valvatia.icom.tvplay.PlaybackSteps.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player: the media source it builds, its controls, and the watch log. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    private static void waitForSource(final MainActivity main, final String source) {
        // playerFragment is read again on each poll, because it can be null until the player
        // screen is shown.
        TestSupport.waitFor(source, () -> playerFragment(main) != null && source(playerFragment(main)).equals(source)
                && player(playerFragment(main)).getPlaybackState() == Player.STATE_READY);
    }

    private static void press(MainActivity main, int button) {
        // The condition is always true, so the wait ends at its first check. It is used only for
        // whatever waitFor runs before that check, ahead of the click.
        TestSupport.waitFor("the player at rest", () -> true);
        playerFragment(main).getView().findViewById(button).performClick();
    }

    @Test
    public void theMediaSourceKindFollowsTheStreamAddress() {
        MainActivity main = TestSupport.startMain();
        tapChannel(main, 501);
        // The stream address's ending picks the source kind: .m3u8 gives Hls, .mpd gives Dash,
        // .mp4 gives Extractor, and .ism gives Ss. The same player switches between them item by
        // item.
        waitForSource(main, "HlsMediaSource " + url("media/live/50101.m3u8"));
        tapChannel(main, 502);
        waitForSource(main, "DashMediaSource " + url("media/live/50201.mpd"));
        tapChannel(main, 506);
        waitForSource(main, "ExtractorMediaSource " + url("media/live/50601.mp4"));
        tapFilm(main, 104);
        waitForSource(main, "SsMediaSource " + url("media/vod/10401.ism"));
    }

    @Test
    public void aLoggedInViewerIsLoggedAndControlsThePlayer() throws Exception {
        final MainActivity main = TestSupport.startMain();
        logIn(main, "0901234567", "123456", false);
        tapFilm(main, 101);
        waitForSource(main, "HlsMediaSource " + url("media/vod/10101.m3u8"));
        // The server records the view asynchronously, so this polls the watched list until its
        // newest entry is film 101.
        TestSupport.waitFor("the watch log", () -> {
            ArrayList<Movie> watched = AppContext.getInstance().retrofit.create(TvPlayService.class)
                    .getWatchedContents(1, "NEW", "null", 0, 1, 18).execute().body().getData();
            return !watched.isEmpty() && watched.get(0).getId() == 101;
        });

        SimpleExoPlayer player = player(playerFragment(main));
        // Each press toggles playWhenReady: the first pauses, the second resumes.
        press(main, R.id.player_control_play_pause_replay_button);
        assertFalse(player.getPlayWhenReady());
        press(main, R.id.player_control_play_pause_replay_button);
        assertTrue(player.getPlayWhenReady());

        // The language and subtitle buttons stay hidden for this film.
        assertEquals(View.GONE, playerFragment(main).getView().findViewById(R.id.btn_voice_language).getVisibility());
        assertEquals(View.GONE, playerFragment(main).getView().findViewById(R.id.btn_subtitle).getVisibility());
        press(main, R.id.btn_setting_hd);
        AlertDialog quality = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quality.isShowing());
        assertEquals(main.getString(R.string.quality), shadowOf(quality).getTitle().toString());
        quality.dismiss();

        // The app requests landscape. The qualifiers are changed by hand to match, as a device
        // would rotate. After back, portrait is requested and the qualifiers are restored.
        press(main, R.id.btn_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        main.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");

        press(main, R.id.player_collapse_button);
        // Each poll advances the main looper 16 ms and steps the panel's scroll once. After enough
        // steps, the draggable view reports itself minimised.
        TestSupport.waitFor("the minimised player", () -> {
            // the frames a screen would draw while the panel slides down
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.draggableView.computeScroll();
            return main.draggableView.isMinimized();
        });
    }

    @Test
    public void pausingAFilmReportsTheWatchedPositionForTheUser() {
        final MainActivity main = TestSupport.startMain();
        logIn(main, "0901234567", "123456", false);
        tapFilm(main, 131);
        waitForSource(main, "HlsMediaSource " + url("media/vod/13101.m3u8"));
        // The main looper advances 42 seconds of playback. The position is in milliseconds, so
        // dividing by 1000 gives whole seconds: 42500 ms becomes 42.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
        final long watched = player(playerFragment(main)).getCurrentPosition() / 1000;
        assertTrue(watched >= 42);

        // The app leaves the front.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        TestSupport.waitFor("the reported position", () -> {
            Detail review = AppContext.getInstance().retrofit.create(TvPlayService.class).getContentReview().execute().body().getData();
            return review != null && review.getId() == 131 && review.getStreams().get(0).getDuration() == watched;
        });
    }
}
