/*
 * Robolectric test that walks the live TV screen through the Browse helpers. It opens the menu
 * entry, checks the sub-category tabs, switches to the second tab and waits for that tab's channel
 * grid to load. Then it reads each channel's name from the adapter and its lock icon from the
 * bound row, and checks that the tab fragment reports page 1. Finally, tapping the first channel
 * must put a PlayerFragment in the top draggable slot and an EPGByChannelFragment in the bottom
 * one, and make the draggable view visible.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.Browse;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.adapter.ChannelAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChannelTabLayoutFragmentTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void liveListsTheChannelsOfEachSubCategoryLocksPaidOnesAndATapPlaysOne() {
        MainActivity main = Browse.start();
        Browse.menu(main, "Truyền hình");
        Fragment live = Browse.screen(main);
        assertTrue(live instanceof ChannelTabLayoutFragment);
        assertEquals(asList("Kênh thời sự", "Kênh giải trí"), Browse.tabs(live));

        Browse.tapTab(live, 1);
        ChannelFragment entertainment = (ChannelFragment) Browse.tab(live);
        RecyclerView grid = Browse.list(entertainment.getView(), ChannelAdapter.class);
        // The grid fills asynchronously, so names and locks are read only once the adapter holds
        // all four channels.
        Browse.idle("the channels", () -> grid.getAdapter().getItemCount() == 4);
        List<String> names = new ArrayList<>();
        List<Boolean> locked = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            names.add(((ChannelAdapter) grid.getAdapter()).getChannel(i).getName());
            // The lock is read from the bound row's view, not from the model, so the check covers
            // what is actually shown on screen.
            locked.add(Browse.holder(grid, i).itemView.findViewById(R.id.img_lock).getVisibility() == View.VISIBLE);
        }
        assertEquals(asList("TVP Giải trí", "TVP Thiếu nhi", "TVP Thể thao HD", "TVP Điện ảnh"), names);
        // Only the last two channels are locked.
        assertEquals(asList(false, false, true, true), locked);
        assertEquals(1, entertainment.pageNumber);

        Browse.holder(grid, 0).itemView.performClick();
        // The player appears some time after the tap, so the test waits for it before checking the
        // guide slot and the draggable view.
        Browse.idle("the channel's player", () ->
                main.getSupportFragmentManager().findFragmentById(R.id.fragment_top_draggable) instanceof PlayerFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_bottom_draggable) instanceof EPGByChannelFragment);
        assertEquals(View.VISIBLE, main.draggableView.getVisibility());
    }
}
