/*
 * Drives the main screen the way a user would for the browsing tests. Navigation helpers find
 * views by id or walk the view tree. Waits go through idle, which lets the main looper run between
 * checks. Lists are read row by row after each row is scrolled into view, since a RecyclerView
 * binds only the rows it lays out.
 */
package com.valvatia.icom.tvplay;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.activity.MainActivity;
import com.valvatia.icom.tvplay.fragment.HomeFragment;
import com.valvatia.icom.tvplay.model.AppContext;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** What a user does on the main screen, for the browsing tests: tap the side menu and tabs, read lists, pull to refresh. */
public final class Browse {

    private Browse() {
    }

    /** Lets time pass (posted delays, layout, animations) until the condition holds. */
    public static void idle(String what, Callable<Boolean> until) {
        TestSupport.waitFor(what, () -> {
            // Each check first advances the main looper by 50 ms, so posted delays and animations
            // move on between tries.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return until.call();
        });
    }

    public static MainActivity start() {
        MainActivity main = TestSupport.startMain();
        idle("Home", () -> screen(main) instanceof HomeFragment);
        return main;
    }

    public static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    public static void tapMenu(MainActivity main, String name) {
        // A category's index in AppContext's list is taken as its row position in the side menu.
        // Every row whose name matches is clicked, and nothing waits for the result.
        for (int i = 0; i < AppContext.getInstance().categories.size(); i++) {
            if (AppContext.getInstance().categories.get(i).getName().equals(name)) {
                holder(main.findViewById(R.id.recyclerViewSubCategory), i).itemView.performClick();
            }
        }
    }

    /** Taps the side-menu entry and waits for its screen. */
    public static void menu(MainActivity main, String name) {
        tapMenu(main, name);
        // The new screen is recognised by its fragment tag, which is expected to equal the
        // category name.
        idle(name, () -> name.equals(screen(main).getTag()));
    }

    /** The page of the selected tab. */
    public static Fragment tab(Fragment tabs) {
        ViewPager pager = tabs.getView().findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    public static List<String> tabs(Fragment tabs) {
        TabLayout layout = tabs.getView().findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < layout.getTabCount(); i++) {
            titles.add(layout.getTabAt(i).getText().toString());
        }
        return titles;
    }

    public static void tapTab(Fragment tabs, int position) {
        // The TabLayout's first child is the strip holding one view per tab, in tab order, and
        // clicking one selects that tab.
        TabLayout layout = tabs.getView().findViewById(R.id.tab_layout);
        ((ViewGroup) layout.getChildAt(0)).getChildAt(position).performClick();
    }

    /** The first list under the view whose adapter has this type. */
    public static RecyclerView list(View view, Class<?> adapterType) {
        // Searches depth-first in child order and returns null when no list under view has an
        // adapter of this type.
        if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i), adapterType);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row at this position, scrolled into view. */
    public static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Scrolling alone does not bind the row, so the wait lets layout run until a holder exists
        // for the position.
        list.scrollToPosition(position);
        idle("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The text of each row of the list, in order. */
    public static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every row must contain a TextView with textId, and long lists are scrolled through
            // one row at a time.
            texts.add(((TextView) holder(list, i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Pulls the list down past the refresh distance and lets go, as a finger would. */
    public static void pull(SwipeRefreshLayout layout) {
        // Waits first, since SwipeRefreshLayout ignores a drag while its spinner from the first
        // load is still refreshing.
        idle("the spinner of the first load to go", () -> !layout.isRefreshing());
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            // Sends eleven events 10 ms apart: a down at y 10, then moves of 60 px each up to y
            // 610, a 600 px drag.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, 10 + i * 60, 0));
        }
        // Lifting the finger at the last position, 10 ms after the final move, is what makes the
        // layout decide whether to refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, 610, 0));
        // Robolectric runs the spinner's animation but never calls the view's onAnimationEnd, where the
        // layout tells its listener to refresh: that call is delivered once the animation is over
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Only the spinner child, recognised by its simple class name, gets the manual
            // onAnimationEnd call.
            if (child.getClass().getSimpleName().equals("CircleImageView")) {
                idle("the spinner to reach its place", () -> child.getAnimation() == null);
                ReflectionHelpers.callInstanceMethod(child, "onAnimationEnd");
            }
        }
    }
}
