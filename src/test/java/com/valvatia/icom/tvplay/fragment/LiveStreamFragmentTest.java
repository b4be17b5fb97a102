/*
 * Robolectric test of the Trực tiếp screen, opened from the menu with the Browse helpers against
 * the test server. It checks the stream list's titles and dates, that only the first page was
 * asked for, and that a pull to refresh reloads the list.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.Browse;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.NewsAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamFragmentTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void streamSectionListsItsItemsWithTheirDayAndReloadsOnPull() {
        MainActivity main = Browse.start();
        Browse.menu(main, "Trực tiếp");
        LiveStreamFragment stream = (LiveStreamFragment) Browse.screen(main);
        RecyclerView list = Browse.list(stream.getView(), NewsAdapter.class);
        // The list loads asynchronously, so the wait ends at the two streams from the server.
        Browse.idle("the streams", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(asList("Trực tiếp: Lễ hội ánh sáng", "Trực tiếp: Giải chạy thành phố"), Browse.rows(list, R.id.tv_title));
        // The tv_category field of each row shows the stream's day, formatted dd/MM/yyyy.
        assertEquals(asList("01/12/2018", "25/11/2018"), Browse.rows(list, R.id.tv_category));
        // Two items, fewer than a page, leave pageNumber at 1.
        assertEquals(1, stream.pageNumber);

        SwipeRefreshLayout refresh = stream.getView().findViewById(R.id.swipeRefreshLayout);
        Browse.pull(refresh);
        assertTrue(refresh.isRefreshing());
        // The refresh must end with two items, not four. A reload replaces the list instead of
        // appending to it.
        Browse.idle("the reload, not added to the list", () -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 2);
    }
}
