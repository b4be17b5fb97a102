/*
 * Tests of the search screen: a keyword fills the film and video tabs, a tapped video opens the
 * player and its details, and film results page in more on scroll. Both tests start signed in
 * through Screens and drive the screens only through its helpers.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTabLayoutFragmentTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void theKeywordFillsTheFilmAndVideoTabsAndATapPlaysTheTitle() {
        final MainActivity main = Screens.startSignedIn(host.server);
        // The keyword is sent with spaces around it, and the videos found still start with "Bản
        // tin".
        SearchTabLayoutFragment search = Screens.search(main, " bản tin ");
        TabLayout tabs = search.getView().findViewById(R.id.tab_layout);
        assertEquals("Phim", tabs.getTabAt(0).getText().toString());
        assertEquals("Video", tabs.getTabAt(1).getText().toString());

        RecyclerView films = Screens.results(search, 0);
        assertEquals(0, films.getAdapter().getItemCount());
        // The list's grandparent is the page view, which holds the not-found message beside the
        // list.
        assertTrue(((View) films.getParent().getParent()).findViewById(R.id.tv_message).isShown());
        assertEquals(main.getString(R.string.message_not_found_seach), TestSupport.texts((View) films.getParent().getParent()).get(0));

        RecyclerView videos = Screens.results(search, 1);
        assertEquals(2, videos.getAdapter().getItemCount());
        // The first text of the first video row is its title, which must then appear on the title
        // screen.
        String title = Screens.texts(videos, 0).get(0);
        assertTrue(title, title.startsWith("Bản tin"));
        Screens.row(videos, 0).performClick();
        // The player in the top area and the title view in the bottom area must both exist before
        // the detail texts are read.
        TestSupport.waitFor("the player", () -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_top_draggable) instanceof PlayerFragment
                && Screens.detail(main) != null && Screens.detail(main).getView() != null);
        List<String> shown = TestSupport.texts(Screens.detail(main).getView());
        assertTrue(shown.toString(), shown.contains(title));
    }

    @Test
    public void resultsPageOnScroll() {
        SearchTabLayoutFragment search = Screens.search(Screens.startSignedIn(host.server), "a");
        final RecyclerView films = Screens.results(search, 0);
        // A single letter matches enough films to fill the first page of 18.
        assertEquals(18, films.getAdapter().getItemCount());
        // Scrolling to the last loaded row makes the list ask for the next page.
        films.scrollToPosition(17);
        TestSupport.waitFor("the second page", () -> films.getAdapter().getItemCount() > 18);
    }
}
