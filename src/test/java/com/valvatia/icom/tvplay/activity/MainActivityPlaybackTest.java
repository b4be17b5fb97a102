/*
 * Drives playback from MainActivity against the stub server. Channels and films are tapped through
 * PlaybackSteps, then the tests check the player fragment's source URL, the ExoPlayer state, the
 * guest limit of three plays kept in preferences, the buy dialog for paid content and the
 * continue-watching prompt. The Host rule gives each test a fresh server and cleared process
 * state, while restartApp and startMain stand in for later starts of the app.
 */
package com.valvatia.icom.tvplay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.util.PrefUtils;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.adapter.EPGAdapter;
import com.valvatia.icom.tvplay.fragment.BuyPackageVASFragment;
import com.valvatia.icom.tvplay.fragment.PlayerFragment;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.view.DialogContinuePlayerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.valvatia.icom.tvplay.PlaybackSteps.closeLoginDialog;
import static com.valvatia.icom.tvplay.PlaybackSteps.list;
import static com.valvatia.icom.tvplay.PlaybackSteps.logIn;
import static com.valvatia.icom.tvplay.PlaybackSteps.loginDialog;
import static com.valvatia.icom.tvplay.PlaybackSteps.player;
import static com.valvatia.icom.tvplay.PlaybackSteps.playerFragment;
import static com.valvatia.icom.tvplay.PlaybackSteps.source;
import static com.valvatia.icom.tvplay.PlaybackSteps.tapChannel;
import static com.valvatia.icom.tvplay.PlaybackSteps.tapFilm;
import static com.valvatia.icom.tvplay.PlaybackSteps.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Live channels and films start from MainActivity behind the guest trial gate and the paywall. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPlaybackTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    private static void waitForSource(final MainActivity main, final String path) {
        // Three things must hold at once: a player fragment exists, its source ends with
        // url(path), and ExoPlayer reports STATE_READY. Using endsWith means the host part of the
        // URL need not be matched.
        TestSupport.waitFor(path + " playing", () -> playerFragment(main) != null
                && source(playerFragment(main)).endsWith(url(path))
                && player(playerFragment(main)).getPlaybackState() == Player.STATE_READY);
    }

    private static AlertDialog buyDialog(MainActivity main) {
        // The latest AlertDialog must be showing and carry message_buy_packet; any other dialog
        // fails the assert.
        TestSupport.waitFor("the buy dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.message_buy_packet), org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void guestWatchesALiveChannelWithItsGuideBelow() {
        final MainActivity main = TestSupport.startMain();
        tapChannel(main, 501);
        waitForSource(main, "media/live/50101.m3u8");
        PlayerFragment player = playerFragment(main);
        assertEquals(View.VISIBLE, main.draggableView.getVisibility());
        // For a live channel, exactly these two texts show in layout order, and the VOD controls
        // are hidden.
        assertEquals(java.util.Arrays.asList("TVP Thời sự", "TRỰC TIẾP"), TestSupport.texts(player.getView()));
        assertEquals(View.GONE, player.getView().findViewById(R.id.control_vod).getVisibility());
        assertTrue(player(player).getPlayWhenReady());
        TestSupport.waitFor("the channel's guide", () -> list(main.findViewById(R.id.fragment_bottom_draggable), EPGAdapter.class) != null);
        // The guide scrolls to what is on air now, so its first rows are read from the adapter.
        EPGAdapter guide = (EPGAdapter) list(main.findViewById(R.id.fragment_bottom_draggable), EPGAdapter.class).getAdapter();
        // Today's date is formatted with the JVM's default locale and time zone at the moment of
        // the check.
        assertTrue(TestSupport.texts(main.findViewById(R.id.fragment_bottom_draggable)).contains(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
        // Adapter positions 0 and 1 are read directly, independent of where the list has scrolled.
        assertEquals("Phim tài liệu đêm", guide.getChannel(0).getName());
        assertEquals("Chào buổi sáng", guide.getChannel(1).getName());
    }

    @Test
    public void aGuestPlaysThreeChannelsThenMustLogInForADayAcrossAppStarts() {
        final MainActivity first = TestSupport.startMain();
        // Three plays use up the guest's free plays in this process.
        for (int channel : new int[]{501, 502, 503}) {
            tapChannel(first, channel);
            TestSupport.waitFor("channel " + channel, () -> playerFragment(first) != null
                    && source(playerFragment(first)).contains("/media/live/" + channel + "01."));
        }
        // A new start of the app gives no free play back.
        final MainActivity main = TestSupport.restartApp();
        tapChannel(main, 506);
        TestSupport.waitFor("the login dialog", () -> loginDialog(main) != null);
        // The timestamp stored when the block occurred must lie within 60 s of now.
        long blockedAt = PrefUtils.getLong(main, "LAST_TIME_PLAY_LIVE");
        assertTrue(System.currentTimeMillis() - blockedAt < 60000);

        closeLoginDialog(main);
        // Closing the login dialog does not reset the limit; the same channel is blocked again.
        tapChannel(main, 506);
        TestSupport.waitFor("the login dialog again", () -> loginDialog(main) != null);

        // After 24 hours the guest has three plays again.
        closeLoginDialog(main);
        // Moves the stored time back by 24 × 3600 × 1000 = 86,400,000 ms plus another 1000 ms, so
        // now minus the stored time exceeds a full day. The L suffix keeps the product a long.
        PrefUtils.put(main, "LAST_TIME_PLAY_LIVE", blockedAt - 24 * 3600 * 1000L - 1000);
        // Three fresh plays, including channels already played before; 503 is then the fourth and
        // is blocked.
        for (int channel : new int[]{506, 501, 502}) {
            tapChannel(main, channel);
            TestSupport.waitFor("channel " + channel, () -> playerFragment(main) != null
                    && source(playerFragment(main)).contains("/media/live/" + channel + "01."));
        }
        tapChannel(main, 503);
        TestSupport.waitFor("the login dialog after three more", () -> loginDialog(main) != null);
    }

    @Test
    public void aGuestPlaysThreeFilmsThenMustLogIn() {
        final MainActivity main = TestSupport.startMain();
        for (int film : new int[]{101, 102, 104}) {
            tapFilm(main, film);
            TestSupport.waitFor("film " + film, () -> playerFragment(main) != null
                    && source(playerFragment(main)).contains("/media/vod/" + film + "01."));
        }
        tapFilm(main, 105);
        TestSupport.waitFor("the login dialog", () -> loginDialog(main) != null);
        // The blocked fourth tap leaves the third film, 104, in the player.
        assertTrue(source(playerFragment(main)).contains("/media/vod/10401."));
        assertTrue(System.currentTimeMillis() - PrefUtils.getLong(main, "LAST_TIME_PLAY_VOD") < 60000);
    }

    @Test
    public void aPaidChannelNeedsItsOwnPackage() {
        // Packages are given before the app starts, so the login below finds them on the account.
        host.server.givePackage("0901234567", 17);
        host.server.givePackage("0901234567", 12);
        final MainActivity main = TestSupport.startMain();
        tapChannel(main, 504);
        TestSupport.waitFor("the login dialog for a guest", () -> loginDialog(main) != null);
        closeLoginDialog(main);

        logIn(main, "0901234567", "123456", false);
        tapChannel(main, 504);
        // Pressing the positive button must leave no player fragment, so the channel does not
        // play.
        buyDialog(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(playerFragment(main));

        tapChannel(main, 505);
        waitForSource(main, "media/live/50501.ism");

        // The server hands the streams of paid content to the holder's own token.
        tapFilm(main, 103);
        waitForSource(main, "media/vod/10301.m3u8");
    }

    @Test
    public void aUserWithoutPackagesIsOfferedToBuyAPaidFilm() {
        final MainActivity main = TestSupport.startMain();
        logIn(main, "0912345678", "654321", false);
        tapFilm(main, 103);
        // The negative button leads to BuyPackageVASFragment in content_main, again with no player
        // fragment.
        buyDialog(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor("the package screen", () ->
                main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof BuyPackageVASFragment);
        assertNull(playerFragment(main));
    }

    @Test
    public void continueWatchingResumesTheEpisodeWhereItStopped() throws Exception {
        MainActivity main = TestSupport.startMain();
        logIn(main, "0901234567", "123456", true);
        // What the player reports when a film is paused at 1:35 in episode 2.
        AppContext.getInstance().retrofit.create(TvPlayService.class).reportDuration(131, 13102, 95).execute();

        // startMain alone, without restartApp, keeps the login in AppContext, so the new
        // MainActivity starts as the logged-in user.
        final MainActivity restarted = TestSupport.startMain();
        TestSupport.waitFor("the continue dialog", () -> continueDialog(restarted) != null);
        DialogFragment dialog = continueDialog(restarted);
        assertEquals("Bạn đang xem dở Gia đình là số một (Tập 2, 01:35). Bạn có muốn xem tiếp?",
                org.robolectric.Shadows.shadowOf((AlertDialog) dialog.getDialog()).getMessage().toString());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForSource(restarted, "media/vod/13102.m3u8");
        // The player must resume at or after 95 s, which is 95000 ms.
        assertTrue(player(playerFragment(restarted)).getCurrentPosition() >= 95000);
        assertTrue(TestSupport.texts(restarted.findViewById(R.id.fragment_bottom_draggable)).contains("Đang xem: Tập 2"));
    }

    /**
     * Returns the first DialogContinuePlayerFragment whose dialog already exists, or null until
     * one is created.
     */
    private static DialogFragment continueDialog(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogContinuePlayerFragment && ((DialogFragment) fragment).getDialog() != null) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }
}
