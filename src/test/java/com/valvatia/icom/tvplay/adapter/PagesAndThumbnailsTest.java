/*
 * Robolectric tests that drive four list adapters directly, with no activity involved. watch
 * registers an observer on each adapter so that every ranged insertion adds its start and count to
 * the shared inserted list, and then a second page is appended. The second test walks the first
 * row of four 3:4 adapters through view type, creation and binding, then reads the thumbnail's
 * layout size. The parent RecyclerView supplies both the context and the inflation parent, and it
 * gets its LinearLayoutManager in an instance initializer before any test runs.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.network.model.AspectRatio;
import com.valvatia.icom.tvplay.network.model.Channel;
import com.valvatia.icom.tvplay.network.model.EpgProgram;
import com.valvatia.icom.tvplay.network.model.Movie;
import com.valvatia.icom.tvplay.network.model.SubCategory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A next page is announced to its list as the rows it adds, and cards in 3:4 have a sized thumbnail. */
@RunWith(RobolectricTestRunner.class)
public class PagesAndThumbnailsTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    /**
     * Both the adapters' context and the inflation parent come from this view, so it must stay
     * declared above context, which reads it during field initialization.
     */
    private final RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
    private final Context context = parent.getContext();
    /**
     * Gson builds the programme from JSON keyed by the model's field names, so the test needs no
     * EpgProgram constructor or setters; the same instance fills both items of each
     * CoverSeeTodayAdapter list.
     */
    private final EpgProgram programme = new Gson().fromJson("{Title:'Thời sự',Date:'2020-01-01T00:00:00',StartTime:'19:00:00'}", EpgProgram.class);
    /**
     * A flat log of insertion notices: each onItemRangeInserted adds positionStart and then
     * itemCount, so every notice contributes two entries.
     */
    private final List<Integer> inserted = new ArrayList<>();

    {
        parent.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * The list is copied into an ArrayList because a list from asList has a fixed size and would
     * throw if an adapter added the next page to the list it was given.
     */
    private static <T> ArrayList<T> two(T item) {
        return new ArrayList<>(asList(item, item));
    }

    /**
     * Only ranged insertions are recorded. The adapter itself is returned so the page call can be
     * chained onto the constructor.
     */
    private <A extends RecyclerView.Adapter> A watch(A adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.addAll(asList(positionStart, itemCount));
            }
        });
        return adapter;
    }

    @Test
    public void aSecondPageIsAnnouncedFromTheOldEnd() {
        // Every adapter starts with two items and receives two more, so a correct notice starts at
        // the old end with a count of 2.
        watch(new ChannelAdapter(context, two(new Channel()), 3)).addChannels(two(new Channel()));
        watch(new MovieWatchedAdapter(context, two(new Movie()), 1)).addMovies(two(new Movie()));
        watch(new NewsAdapter(context, two(new Movie()), false, 2, AspectRatio.SIZE16x9)).addMovies(two(new Movie()));
        watch(new CoverSeeTodayAdapter(context, two(programme), 2, AspectRatio.SIZE16x9)).addItems(two(programme));
        // Four notices of (2, 2) give eight entries. A notifyDataSetChanged would add nothing to
        // the log and a notice from position 0 would add a 0, so either one fails this comparison.
        assertEquals(asList(2, 2, 2, 2, 2, 2, 2, 2), inserted);
    }

    @Test
    public void threeByFourCardsHaveSizedThumbnails() {
        // Each 3:4 adapter goes through the same steps a RecyclerView takes for its first row: get
        // the view type for position 0, create the holder, then bind it.
        for (RecyclerView.Adapter adapter : asList(new VODAdapter(context, two(new Movie()), 2, AspectRatio.SIZE3x4),
                new PlayPlusGroupAdapter(context, two(new SubCategory()), 1.5f, AspectRatio.SIZE3x4),
                new NewsAdapter(context, two(new Movie()), false, 2, AspectRatio.SIZE3x4),
                new CoverSeeTodayAdapter(context, two(programme), 2, AspectRatio.SIZE3x4))) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
            adapter.onBindViewHolder(holder, 0);
            ViewGroup.LayoutParams thumb = holder.itemView.findViewById(R.id.thumb).getLayoutParams();
            // MATCH_PARENT and WRAP_CONTENT are negative constants, so a thumb still using either
            // one fails here; the adapter's simple class name names the failing adapter in the
            // message.
            assertTrue(adapter.getClass().getSimpleName(), thumb.width > 0 && thumb.height > 0);
        }
    }
}
