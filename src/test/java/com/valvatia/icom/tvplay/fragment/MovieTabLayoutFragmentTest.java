/*
 * Robolectric tests of the Phim screen, reached from the menu with the Browse helpers. categories
 * waits for the three film categories and returns their list. The first test covers the covers,
 * the two tabs and the shuffled random films. It then checks that a category with sub-categories
 * opens one row per sub-category. The second checks that a category without sub-categories pages
 * on scroll to the bottom and asks for nothing after its last, shorter page.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.Browse;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.MovieAdapter;
import com.valvatia.icom.tvplay.adapter.MovieCategoryAdapter;
import com.valvatia.icom.tvplay.adapter.MovieRelationAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MovieTabLayoutFragmentTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    private static RecyclerView categories(MainActivity main) {
        Fragment film = Browse.screen(main);
        RecyclerView list = Browse.list(film.getView(), MovieCategoryAdapter.class);
        // Three categories come from the server; waiting for all three keeps holder indexes 0 and
        // 2 stable for the taps.
        Browse.idle("the film categories", () -> list.getAdapter().getItemCount() == 3);
        return list;
    }

    @Test
    public void filmShowsItsCoversCategoriesAndRandomFilmsAndACategoryWithSubCategoriesOpensARowEach() {
        MainActivity main = Browse.start();
        Browse.menu(main, "Phim");
        Fragment film = Browse.screen(main);
        ViewGroup dots = film.getView().findViewById(com.daimajia.slider.library.R.id.default_bottom_right_indicator);
        // Three indicator dots mean three cover slides.
        Browse.idle("the film covers", () -> dots.getChildCount() == 3);
        assertEquals(asList("Danh sách phim", "Phim ngẫu nhiên"), Browse.tabs(film));
        assertEquals(asList("Phim lẻ", "Phim bộ", "Hoạt hình"), Browse.rows(categories(main), R.id.tv_title));

        Browse.tapTab(film, 1);
        RecyclerView random = Browse.list(Browse.tab(film).getView(), MovieRelationAdapter.class);
        // The random tab shows a full page of 18 films, in shuffled order. So the test checks
        // membership, not order. A film that exists only beyond page 1 must be absent.
        Browse.idle("the random films", () -> random.getAdapter().getItemCount() == 18);
        List<String> films = Browse.rows(random, R.id.tv_title); // page 1 of the newest films, shuffled
        assertTrue(films.containsAll(asList("Biệt đội giải cứu", "Cánh thư xa")));
        assertFalse(films.contains("Giải cứu thủ lĩnh"));

        Browse.tapTab(film, 0);
        // Phim lẻ has sub-categories, so it opens MovieMultiCateFragment with one row per
        // sub-category. Each row is titled "category > sub-category".
        Browse.holder(categories(main), 0).itemView.performClick();
        Browse.idle("the rows of Phim lẻ", () -> Browse.screen(main) instanceof MovieMultiCateFragment);
        ViewGroup rows = Browse.screen(main).getView().findViewById(R.id.root);
        // The rows fill in asynchronously, so both must be shown before their texts are read.
        Browse.idle("both rows", () -> rows.getChildAt(0).isShown() && rows.getChildAt(1).isShown());
        assertEquals("Phim lẻ > Hành động", TestSupport.texts(rows.getChildAt(0)).get(0));
        assertEquals(asList("Biệt đội giải cứu", "Truy đuổi nửa đêm", "Sát thủ cuối cùng", "Đảo hoang", "Lửa thép"),
                Browse.rows(Browse.list(rows.getChildAt(0), MovieAdapter.class), R.id.tv_title));
        assertEquals("Phim lẻ > Tình cảm", TestSupport.texts(rows.getChildAt(1)).get(0));
        assertEquals(asList("Mùa thu Hà Nội", "Hẹn ước mùa hè", "Cánh thư xa"),
                Browse.rows(Browse.list(rows.getChildAt(1), MovieAdapter.class), R.id.tv_title));
    }

    @Test
    public void aCategoryWithoutSubCategoriesListsItsFilmsPageByPageOnScrollAndStopsAfterTheLastPage() {
        MainActivity main = Browse.start();
        Browse.menu(main, "Phim");
        // Index 2, Hoạt hình, has no sub-categories and opens the single paged list instead.
        Browse.holder(categories(main), 2).itemView.performClick();
        Browse.idle("the Hoạt hình list", () -> Browse.screen(main) instanceof MovieSingleCateFragment);
        MovieSingleCateFragment cartoons = (MovieSingleCateFragment) Browse.screen(main);
        RecyclerView list = Browse.list(cartoons.getView(), MovieRelationAdapter.class);
        // The first page holds five films.
        Browse.idle("the first page", () -> list.getAdapter().getItemCount() == 5);
        assertEquals(asList("Chú mèo phiêu lưu", "Vương quốc đồ chơi", "Bé Na tập bay", "Khu rừng kỳ diệu", "Ngôi sao băng"),
                Browse.rows(list, R.id.tv_title));

        NestedScrollView scroll = cartoons.getView().findViewById(R.id.nestedScrollView);
        // Scrolling to the content's full height reaches the bottom and asks for page 2, which
        // brings one film, so the count goes from 5 to 6.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Browse.idle("the second page", () -> list.getAdapter().getItemCount() == 6);
        assertEquals("Cầu vồng bảy sắc", Browse.rows(list, R.id.tv_title).get(5));

        // Scrolling back to the top and waiting for a laid-out height lets the next scroll reach
        // the new bottom. That scroll comes after the last page, which was shorter than the first.
        // Once loading is false, the page number stays 2 and no item is added.
        scroll.scrollTo(0, 0);
        Browse.idle("the longer list", () -> scroll.getChildAt(0).getHeight() > 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Browse.idle("the scroll", () -> !cartoons.loading);
        assertEquals(2, cartoons.pageNumber);
        assertEquals(6, list.getAdapter().getItemCount());
    }
}
