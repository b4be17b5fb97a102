/*
 * Opens a series through PlaybackSteps.tapFilm and checks the player and the detail tabs below it
 * together. The player's media source string tells which episode is playing, tapping the episode
 * list switches it, and the tabs' scroll view is laid out so that scrolling to its bottom pages in
 * more related titles. The steps share only the MainActivity and the stub server behind the Host
 * rule.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.MovieRelationAdapter;
import com.valvatia.icom.tvplay.adapter.StreamAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.valvatia.icom.tvplay.PlaybackSteps.layOut;
import static com.valvatia.icom.tvplay.PlaybackSteps.list;
import static com.valvatia.icom.tvplay.PlaybackSteps.playerFragment;
import static com.valvatia.icom.tvplay.PlaybackSteps.source;
import static com.valvatia.icom.tvplay.PlaybackSteps.tap;
import static com.valvatia.icom.tvplay.PlaybackSteps.tapFilm;
import static com.valvatia.icom.tvplay.PlaybackSteps.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A film's detail tabs: its episodes play, the first one at once, and related titles page on scroll. */
@RunWith(RobolectricTestRunner.class)
public class RelationMovieFragmentTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void aSeriesPlaysItsFirstEpisodeThenTheTappedOneAndPagesRelatedTitles() {
        final MainActivity main = TestSupport.startMain();
        tapFilm(main, 131);
        // The bottom draggable area holds the detail tabs, whose texts include the episode list
        // and the "now watching" line.
        final View tabs = main.findViewById(R.id.fragment_bottom_draggable);
        // The player fragment may not exist yet, so it is checked for null before its source is
        // read; title 131's first episode is the 13101 stream.
        TestSupport.waitFor("episode 1", () -> playerFragment(main) != null
                && source(playerFragment(main)).equals("HlsMediaSource " + url("media/vod/13101.m3u8")));
        assertEquals(Arrays.asList("Gia đình là số một"), TestSupport.texts(playerFragment(main).getView()));
        assertEquals(View.VISIBLE, playerFragment(main).getView().findViewById(R.id.control_vod).getVisibility());
        assertTrue(TestSupport.texts(tabs).containsAll(Arrays.asList("Thông tin", "Liên quan", "Bình luận",
                "Đang xem: Tập 1", "Tập 1", "Tập 2", "Tập 3", "Tập 4")));

        // Position 2 is the third episode, hence 13103 and "Tập 3" below.
        tap(list(tabs, StreamAdapter.class), 2);
        TestSupport.waitFor("episode 3", () -> source(playerFragment(main)).equals("HlsMediaSource " + url("media/vod/13103.m3u8")));
        assertTrue(TestSupport.texts(tabs).contains("Đang xem: Tập 3"));

        TestSupport.waitFor("related titles", () -> list(tabs, MovieRelationAdapter.class) != null);
        final MovieRelationAdapter related = (MovieRelationAdapter) list(tabs, MovieRelationAdapter.class).getAdapter();
        // The first page of related titles holds 18 rows.
        assertEquals(18, related.getItemCount());
        NestedScrollView scroll = tabs.findViewById(R.id.nestedScrollView);
        // The scroll view is laid out at 1080 by 1000 first, because the next line works out the
        // bottom from measured heights.
        layOut(scroll, 1080, 1000);
        // Child height minus view height is the bottom-most scroll position; for example, a
        // 3000-high child in a 1000-high view scrolls to 2000.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        TestSupport.waitFor("the second page", () -> related.getItemCount() > 18);
    }
}
