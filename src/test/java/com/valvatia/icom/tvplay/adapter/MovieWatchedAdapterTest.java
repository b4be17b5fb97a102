package com.valvatia.icom.tvplay.adapter;

import android.support.v7.widget.RecyclerView;

import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.network.model.Movie;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** A next page of watched films is announced to the list as the rows it adds. */
@RunWith(RobolectricTestRunner.class)
public class MovieWatchedAdapterTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void aSecondPageIsAnnouncedFromTheOldEnd() {
        MovieWatchedAdapter adapter = new MovieWatchedAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(asList(new Movie(), new Movie())), 1);
        final List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.addAll(asList(positionStart, itemCount));
            }
        });
        adapter.addMovies(new ArrayList<>(asList(new Movie(), new Movie(), new Movie())));
        assertEquals(asList(2, 3), inserted);
    }
}
