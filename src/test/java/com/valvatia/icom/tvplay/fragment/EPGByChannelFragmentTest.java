/*
 * Robolectric test that taps a channel in MainActivity and then works the guide shown in the
 * bottom draggable slot, using PlaybackSteps to find the guide's list, lay it out and tap rows. It
 * finds the row whose model reports live, checks that the row is in view and marked, and checks
 * that tapping it plays that programme's timeshift playlist. Next it picks yesterday in the date
 * picker, refreshes, and checks that a recorded programme plays its replay playlist while another
 * tap leaves the player untouched. Every step after a tap waits on the adapter or on the player's
 * source string.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.EPGAdapter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static com.valvatia.icom.tvplay.PlaybackSteps.layOut;
import static com.valvatia.icom.tvplay.PlaybackSteps.list;
import static com.valvatia.icom.tvplay.PlaybackSteps.playerFragment;
import static com.valvatia.icom.tvplay.PlaybackSteps.source;
import static com.valvatia.icom.tvplay.PlaybackSteps.tap;
import static com.valvatia.icom.tvplay.PlaybackSteps.tapChannel;
import static com.valvatia.icom.tvplay.PlaybackSteps.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The guide below a live channel: today with the programme on air in view, other days, live and replay taps. */
@RunWith(RobolectricTestRunner.class)
public class EPGByChannelFragmentTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void theGuidePlaysTheProgrammeOnAirAndYesterdaysRecordings() {
        final MainActivity main = TestSupport.startMain();
        tapChannel(main, 501);
        final View guide = main.findViewById(R.id.fragment_bottom_draggable);
        // The guide's list and the player must both exist before going on, because later waits
        // read the player's source.
        TestSupport.waitFor("today's guide", () -> list(guide, EPGAdapter.class) != null && playerFragment(main) != null);
        RecyclerView programmes = list(guide, EPGAdapter.class);
        EPGAdapter adapter = (EPGAdapter) programmes.getAdapter();
        // If several rows report live, the last one wins. onAir stays -1 only when none does, and
        // then the visibility check fails.
        int onAir = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getChannel(i).isLive()) {
                onAir = i;
            }
        }
        // Gives the list a fixed size so its visible range can be computed; with no laid-out
        // children, findFirstVisibleItemPosition would return NO_POSITION.
        layOut(programmes, 1080, 200);
        LinearLayoutManager layout = (LinearLayoutManager) programmes.getLayoutManager();
        // The guide must have scrolled so that the programme on air falls within the visible
        // range.
        assertTrue(layout.findFirstVisibleItemPosition() <= onAir && onAir <= layout.findLastVisibleItemPosition());
        assertEquals(View.VISIBLE, programmes.findViewHolderForAdapterPosition(onAir).itemView.findViewById(R.id.tv_Live).getVisibility());

        tap(programmes, onAir);
        final String live = url("media/timeshift/" + adapter.getChannel(onAir).getId() + ".m3u8");
        // The source string names the media source type followed by its URL, so it shows both that
        // HLS is used and which playlist was loaded.
        TestSupport.waitFor("the programme on air", () -> source(playerFragment(main)).equals("HlsMediaSource " + live));

        main.findViewById(R.id.controler_epgs).performClick();
        TestSupport.waitFor("the date picker", () -> main.getFragmentManager().findFragmentByTag("DatePickerDialog") != null);
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("DatePickerDialog");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Selecting the day and then pressing OK mimics a user's choice in the picker.
        picker.onDayOfMonthSelected(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        final String day = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
        // A day's guide is recognized when its first programme's Date starts with that day written
        // as yyyy-MM-dd.
        TestSupport.waitFor("yesterday's guide", () -> adapter.getItemCount() > 0 && adapter.getChannel(0).getDate().startsWith(day));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(yesterday.getTime()),
                ((TextView) guide.findViewById(R.id.tv_timer_day)).getText().toString());

        // Pulling to refresh reloads the day shown.
        final Object before = adapter.getChannel(0);
        ((EPGByChannelFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_bottom_draggable)).onRefresh();
        // The refresh is detected because the first item is a new object, since reloaded data can
        // be equal in content.
        TestSupport.waitFor("the refreshed guide", () -> adapter.getItemCount() > 0 && adapter.getChannel(0) != before);
        assertTrue(adapter.getChannel(0).getDate().startsWith(day));

        // "Chào buổi sáng" was recorded; the night film before it was not.
        assertEquals("Chào buổi sáng", adapter.getChannel(1).getName());
        tap(programmes, 1);
        // The tapped recorded programme shows the replay icon.
        assertEquals(View.VISIBLE, programmes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_vod).getVisibility());
        final String replay = url("media/replay/" + adapter.getChannel(1).getId() + ".m3u8");
        TestSupport.waitFor("the recording", () -> source(playerFragment(main)).equals("HlsMediaSource " + replay));
        PlayerFragment playing = playerFragment(main);
        tap(programmes, 0);
        // A wait that is true at once gives a wrong reaction to the tap a chance to happen before
        // the player is compared by identity.
        TestSupport.waitFor("a while", () -> true);
        assertSame(playing, playerFragment(main));
    }
}
