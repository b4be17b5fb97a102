/*
 * Checks MainActivity's side menu through Browse and TestSupport. The toolbar button and the back
 * key open and close the sliding pane, the About and Exit entries show their dialogs, and each
 * category opens its own fragment type and title. The Host rule gives every test a fresh server
 * and cleared process state.
 */
package com.valvatia.icom.tvplay.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageButton;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.Browse;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.fragment.ChannelTabLayoutFragment;
import com.valvatia.icom.tvplay.fragment.EPGFragment;
import com.valvatia.icom.tvplay.fragment.HomeFragment;
import com.valvatia.icom.tvplay.fragment.LiveStreamFragment;
import com.valvatia.icom.tvplay.fragment.MovieTabLayoutFragment;
import com.valvatia.icom.tvplay.fragment.NewsTabLayoutFragment;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.model.Category;
import com.valvatia.icom.tvplay.view.DialogBrowserFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityMenuTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    /** Lets the pane slide: its animation advances as it is drawn. */
    private static boolean slide(MainActivity main) {
        // Sixty steps of 16 ms, about 960 ms of looper time. Each step calls computeScroll, which
        // advances the pane's scroller as a draw would; the result is the open state after the
        // last step.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            main.mSlidingPaneLayout.computeScroll();
        }
        return main.mSlidingPaneLayout.isOpen();
    }

    @Test
    public void toolbarButtonOpensAndClosesTheMenuBackClosesItFirstAndAboutAndExitAreOffered() {
        MainActivity main = Browse.start();
        ImageButton toolbarButton = null;
        // If the toolbar has several ImageButtons, the last one wins. With none, the click below
        // throws NullPointerException.
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            if (main.toolbar.getChildAt(i) instanceof ImageButton) {
                toolbarButton = (ImageButton) main.toolbar.getChildAt(i);
            }
        }
        toolbarButton.performClick();
        assertTrue(slide(main));
        // Back with the pane open only closes the pane; Home stays on screen.
        main.onBackPressed();
        assertFalse(slide(main));
        assertTrue(Browse.screen(main) instanceof HomeFragment);
        toolbarButton.performClick();
        assertTrue(slide(main));
        toolbarButton.performClick();
        assertFalse(slide(main));

        Browse.tapMenu(main, "Giới thiệu");
        // The About dialog is a DialogFragment added under its simple class name as the tag, so it
        // is looked up by that tag.
        TestSupport.waitFor("the About dialog", () ->
                main.getSupportFragmentManager().findFragmentByTag(DialogBrowserFragment.class.getSimpleName()) != null);
        Dialog about = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(DialogBrowserFragment.class.getSimpleName())).getDialog();
        assertEquals("Giới thiệu", TestSupport.texts(about.getWindow().getDecorView()).get(0));
        assertTrue(TestSupport.texts(about.getWindow().getDecorView()).toString().contains("Hỗ trợ: 9158"));
        about.dismiss();

        Browse.tapMenu(main, "Thoát ứng dụng");
        // getLatestDialog returns the most recently shown dialog; the cast fails if Exit shows
        // anything but a support AlertDialog.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(exit.getWindow().getDecorView()).contains(main.getString(R.string.message_exit_application)));
        // The negative button declines to exit, so the activity must not finish.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor("the dialog to close", () -> !exit.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void eachMenuCategoryOpensTheScreenOfItsMediaType() {
        MainActivity main = Browse.start();
        // LinkedHashMap keeps insertion order, so the taps run in this order and end on Home,
        // which the back-stack check below relies on.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("Phim", MovieTabLayoutFragment.class);
        screens.put("Video", NewsTabLayoutFragment.class);
        screens.put("Truyền hình", ChannelTabLayoutFragment.class);
        screens.put("Lịch phát sóng", EPGFragment.class);
        screens.put("Trực tiếp", LiveStreamFragment.class);
        screens.put("Trang chủ", HomeFragment.class);
        for (Map.Entry<String, Class<?>> entry : screens.entrySet()) {
            Browse.tapMenu(main, entry.getKey());
            // For each entry, the fragment type, the toolbar title and AppContext.currentCategory
            // must all match the tapped category.
            TestSupport.waitFor(entry.getKey(), () -> entry.getValue().isInstance(Browse.screen(main)));
            assertEquals(entry.getKey(), main.titleView.getText().toString());
            assertEquals(entry.getKey(), AppContext.getInstance().currentCategory.getName());
        }

        // Counted with Home shown, to compare after Home is tapped again.
        int entries = main.getSupportFragmentManager().getBackStackEntryCount();
        Browse.tapMenu(main, "Trang chủ"); // the screen already shown stays as it is
        // One idle lets the tap's work run before the count is read again.
        TestSupport.waitFor("the tap", () -> true);
        assertEquals(entries, main.getSupportFragmentManager().getBackStackEntryCount());

        Fragment shown = Browse.screen(main);
        // The 9 passed here reappears in the toast text. showCategory reports the unhandled value
        // with the name and leaves the current fragment in place.
        main.showCategory(new Category(99, "Khác", 9, 0, true, new ArrayList<>()), false);
        assertEquals("Chưa rõ: 9 name: Khác", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, Browse.screen(main));
    }
}
