/*
 * Robolectric test of the Video screen, opened from the menu with the Browse helpers. It checks
 * that each sub-category gets a tab with its own NewsFragment list. It also checks the first tab's
 * items and page count, a pull-to-refresh reload, and the second tab's items after a tab tap.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v4.app.Fragment;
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
public class NewsTabLayoutFragmentTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void videoHasATabPerSubCategoryListingItsItemsWithPullToRefresh() {
        MainActivity main = Browse.start();
        Browse.menu(main, "Video");
        Fragment video = Browse.screen(main);
        assertTrue(video instanceof NewsTabLayoutFragment);
        // One tab per sub-category, in the server's order.
        assertEquals(asList("Giải trí", "Âm nhạc"), Browse.tabs(video));

        NewsFragment fun = (NewsFragment) Browse.tab(video);
        RecyclerView list = Browse.list(fun.getView(), NewsAdapter.class);
        Browse.idle("the first tab's items", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(asList("Cười xuyên Việt - Tập 12", "Ai là triệu phú - Kỳ 5", "Hậu trường phim"), Browse.rows(list, R.id.tv_title));
        // a page shorter than the page size is the last one: no second page is asked for
        assertEquals(1, fun.pageNumber);

        SwipeRefreshLayout refresh = fun.getView().findViewById(R.id.swipeRefreshLayout);
        Browse.pull(refresh);
        assertTrue(refresh.isRefreshing());
        // The reload must finish and still hold three items, so refreshed rows replace the old
        // ones rather than being appended.
        Browse.idle("the reload", () -> !refresh.isRefreshing() && list.getAdapter().getItemCount() == 3);

        // The second tab loads its own list, so its rows come from a new RecyclerView, not from
        // the first tab's.
        Browse.tapTab(video, 1);
        RecyclerView music = Browse.list(Browse.tab(video).getView(), NewsAdapter.class);
        Browse.idle("the second tab's items", () -> music.getAdapter().getItemCount() == 3);
        assertEquals(asList("Đêm nhạc mùa đông", "Giai điệu tuổi trẻ", "Tình ca xưa"), Browse.rows(music, R.id.tv_title));
    }
}
