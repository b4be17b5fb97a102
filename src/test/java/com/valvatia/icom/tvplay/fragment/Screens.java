/*
 * Each step waits until the screen it leads to has a view before returning it, so callers can
 * chain them: startSignedIn, then search, then results or openTitle, with row and texts reading
 * any list. All lookups go through the MainActivity's support FragmentManager and its content_main
 * and fragment_bottom_draggable containers.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;

import stubserver.TvPlayServer;

/** The steps a user takes to reach a title's screens: sign in on this device, search, tap, pick a tab. */
public final class Screens {

    /**
     * Only static helpers; the private constructor prevents instances.
     */
    private Screens() {
    }

    /** Starts the app on a device the server knows as the seeded user 0901234567's, so it signs in by itself. */
    public static MainActivity startSignedIn(TvPlayServer server) {
        // Must run before startMain, because the sign-in happens as the app starts.
        server.addDevice("robolectric-device", "0901234567");
        return TestSupport.startMain();
    }

    /** Taps the search action, types the keyword and submits it. */
    public static SearchTabLayoutFragment search(final MainActivity main, String keyword) {
        MenuItem action = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanding the item first makes its SearchView active; the true passed to setQuery
        // submits the keyword.
        action.expandActionView();
        ((SearchView) action.getActionView()).setQuery(keyword, true);
        // Submitting replaces the content fragment through a transaction, so the new screen has to
        // be waited for.
        TestSupport.waitFor("the search screen", () -> main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof SearchTabLayoutFragment);
        return (SearchTabLayoutFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    /** The result list of a search tab (0 films, 1 videos) once its first page or its message shows. */
    public static RecyclerView results(SearchTabLayoutFragment search, int tab) {
        // Child fragments are taken by list index as tab order, and the page must already have its
        // view, or the lookups below fail.
        final View page = search.getChildFragmentManager().getFragments().get(tab).getView();
        final RecyclerView list = page.findViewById(R.id.recyclerView);
        // Done when the list has rows or the not-found message shows, so an empty result returns
        // as well instead of timing out.
        TestSupport.waitFor("the results", () -> list.getAdapter().getItemCount() > 0 || page.findViewById(R.id.tv_message).isShown());
        return list;
    }

    /** Searches the title, taps the first film found and opens the title's detail tab (0 info, 2 comments). */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T openTitle(final MainActivity main, String title, int tab) {
        // This always taps the first film row, so the title must match at least one film.
        results(search(main, title), 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitFor("the title's screen", () -> detail(main) != null && detail(main).getView() != null);
        ((TabLayout) detail(main).getView().findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // The tab's fragment may be added after select(), so both the fragment count and its view
        // are awaited; the index again stands for tab order.
        TestSupport.waitFor("the tab", () -> detail(main).getChildFragmentManager().getFragments().size() > tab
                && detail(main).getChildFragmentManager().getFragments().get(tab).getView() != null);
        // Unchecked cast: the caller's T has to match the fragment at that tab.
        return (T) detail(main).getChildFragmentManager().getFragments().get(tab);
    }

    /** The row at this position of a list, scrolled into view. */
    public static View row(final RecyclerView list, final int position) {
        TestSupport.waitFor("row " + position, () -> {
            // Scrolling is retried on each round, since a view holder exists only for a position
            // that is bound on screen.
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts that the row at this position shows. */
    public static java.util.List<String> texts(RecyclerView list, int position) {
        return TestSupport.texts(row(list, position));
    }

    /**
     * The title screen sits in the bottom draggable area and is null until a title is opened.
     */
    static Fragment detail(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_bottom_draggable);
    }
}
