/*
 * Robolectric tests of the Home screen, run against the server of the TestSupport.Host rule.
 * sections waits until the asynchronously loaded sections and slider covers are on screen and
 * returns their root view. titles, section and items then read that root: the visible headers, one
 * section's view, and the titles of that section's list. The first test checks every section's
 * content and the click on the last cover. The second checks the per-section "more" paging and the
 * taps that open other screens.
 */
package com.valvatia.icom.tvplay.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.Browse;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.BrowserActivity;
import com.valvatia.icom.tvplay.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * The rule's server also gives the base URL that the slide's link is checked against.
     */
    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    private static ViewGroup sections(MainActivity main) {
        ViewGroup root = Browse.screen(main).getView().findViewById(R.id.root);
        // Both parts load asynchronously, so the test waits for both: seven visible section
        // titles, and at least one slider indicator dot. Reading the root any earlier would see a
        // partly filled screen.
        Browse.idle("the Home sections and covers", () -> titles(root).size() == 7 && ((ViewGroup) root.findViewById(
                com.daimajia.slider.library.R.id.default_center_bottom_indicator)).getChildCount() > 0);
        return root;
    }

    /** Titles of the shown sections. */
    private static List<String> titles(ViewGroup root) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            TextView title = root.getChildAt(i).findViewById(R.id.tv_title);
            // Children with no tv_title, such as the slider, are skipped. So are hidden sections.
            // The list therefore holds only headers a user would see, in screen order.
            if (title != null && root.getChildAt(i).getVisibility() == View.VISIBLE) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static View section(ViewGroup root, String title) {
        // The loop has no bound. An absent title runs past the last child, where getChildAt
        // returns null and the lookup throws, which fails the test. Unlike titles, hidden sections
        // are matched too.
        for (int i = 0; ; i++) {
            TextView view = root.getChildAt(i).findViewById(R.id.tv_title);
            if (view != null && view.getText().toString().equals(title)) {
                return root.getChildAt(i);
            }
        }
    }

    private static List<String> items(ViewGroup root, String title) {
        // Passes the section's recyclerView and the tv_title id to Browse.rows, so the result
        // follows the list's row order.
        return Browse.rows(section(root, title).findViewById(R.id.recyclerView), R.id.tv_title);
    }

    @Test
    public void homeShowsTheCoversTodaysHighlightsAndASectionPerHomeCategoryByItsLayout() {
        MainActivity main = Browse.start();
        ViewGroup root = sections(main);
        String today = main.getString(R.string.title_see_today);
        // The first header comes from the title_see_today string resource; the others are fixed
        // texts from the test data, in screen order.
        assertEquals(asList(today, "Phim", "Video", "Play+", "Truyền hình", "Tin tức", "Trực tiếp"), titles(root));
        // "Cười xuyên Việt" appears twice, so the rows keep duplicate titles rather than merging
        // them.
        assertEquals(asList("Thời sự trưa", "Trực tiếp bóng đá", "Phim bom tấn", "Cười xuyên Việt", "Cười xuyên Việt",
                "Thời sự tối"), items(root, today));
        List<String> films = items(root, "Phim");
        assertEquals(asList("Biệt đội giải cứu", "Mùa thu Hà Nội", "Truy đuổi nửa đêm"), films.subList(0, 3));
        // Only the first three films are pinned by title; the total of 18 covers the rest of the
        // row.
        assertEquals(18, films.size());
        assertEquals(asList("Cười xuyên Việt - Tập 12", "Đêm nhạc mùa đông", "Ai là triệu phú - Kỳ 5", "Giai điệu tuổi trẻ"),
                items(root, "Video"));
        assertEquals(asList("Bóng đá", "Quần vợt", "Món ngon Việt"), items(root, "Play+"));
        // Truyền hình is checked only by its adapter's item count, not by titles.
        assertEquals(6, ((RecyclerView) section(root, "Truyền hình").findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(asList("Thế giới 24h", "Bản tin sáng", "Bản tin trưa"), items(root, "Tin tức"));
        assertEquals(asList("Trực tiếp: Lễ hội ánh sáng", "Trực tiếp: Giải chạy thành phố"), items(root, "Trực tiếp"));

        SliderLayout slider = root.findViewById(R.id.slider);
        // Five indicator dots mean five slides.
        assertEquals(5, ((ViewGroup) slider.findViewById(com.daimajia.slider.library.R.id.default_center_bottom_indicator)).getChildCount());
        // Positions are zero-based, so 4 selects the fifth and last slide. Its click must start
        // BrowserActivity with a "link" extra of the server base URL followed by "package/12".
        slider.setCurrentPosition(4);
        slider.getCurrentSlider().getView().performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(host.server.getBaseUrl() + "package/12", browser.getStringExtra("link"));
    }

    @Test
    public void moreLoadsTheNextPageOfItsOwnSectionAndTapsOpenTheSectionsScreen() {
        MainActivity main = Browse.start();
        ViewGroup root = sections(main);
        View video = section(root, "Video");
        // The first "more" on Video asks for the next page. The wait below expects the row to grow
        // from four to six items.
        video.findViewById(R.id.btn_more).performClick();
        Browse.idle("the second page of Video", () -> items(root, "Video").size() == 6);
        assertEquals(asList("Hậu trường phim", "Tình ca xưa"), items(root, "Video").subList(4, 6));
        // Video now has no further page, so this click's answer must change nothing. The test
        // checks for that later, once other work has had time to run.
        video.findViewById(R.id.btn_more).performClick(); // past the last page
        section(root, "Tin tức").findViewById(R.id.btn_more).performClick();
        Browse.idle("the second page of Tin tức", () -> items(root, "Tin tức").size() == 5);
        assertEquals(asList("Thời sự tối", "Góc nhìn quốc tế"), items(root, "Tin tức").subList(3, 5));
        // The single-element array lets the lambda count its polls. The condition becomes true
        // only on the eleventh poll, giving the request past Video's last page time to answer.
        // Video must then still be visible and still hold six items.
        int[] waits = {0};
        Browse.idle("the answer past Video's last page", () -> ++waits[0] > 10);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(6, items(root, "Video").size());

        RecyclerView playPlus = section(root, "Play+").findViewById(R.id.recyclerView);
        // Tapping the second Play+ item (index 1) opens the tabbed news screen with tab 1
        // selected, and the toolbar shows "Play+".
        Browse.holder(playPlus, 1).itemView.performClick();
        Browse.idle("Play+", () -> Browse.screen(main) instanceof NewsTabLayoutFragment);
        assertEquals(1, ((ViewPager) Browse.screen(main).getView().findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Play+", main.titleView.getText().toString());

        main.onBackPressed();
        Browse.idle("Home", () -> Browse.screen(main) instanceof HomeFragment);
        // After the back press, the section is looked up again through sections(main), because
        // root belongs to the view shown before Truyền hình was opened. A tap on the header, not
        // on an item, opens the channel tabs.
        section(sections(main), "Truyền hình").findViewById(R.id.header).performClick();
        Browse.idle("Truyền hình", () -> Browse.screen(main) instanceof ChannelTabLayoutFragment);
        assertEquals("Truyền hình", main.titleView.getText().toString());
    }
}
