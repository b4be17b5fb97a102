package com.valvatia.icom.tvplay.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.network.model.AspectRatio;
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
import static org.junit.Assert.assertTrue;

/** A next page of news is announced as the rows it adds, and 3:4 items have sized images. */
@RunWith(RobolectricTestRunner.class)
public class NewsAdapterTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void aSecondPageOfThreeByFourItemsIsAnnouncedFromTheOldEndWithSizedImages() {
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        NewsAdapter adapter = new NewsAdapter(parent.getContext(), new ArrayList<>(asList(new Movie(), new Movie())), false, 2, AspectRatio.SIZE3x4);
        final List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.addAll(asList(positionStart, itemCount));
            }
        });
        adapter.addMovies(new ArrayList<>(asList(new Movie(), new Movie(), new Movie())));
        assertEquals(asList(2, 3), inserted);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(holder, 2);
        for (ViewGroup.LayoutParams image : asList(((NewsAdapter.ViewHolder) holder).thumb.getLayoutParams(), ((NewsAdapter.ViewHolder) holder).mark.getLayoutParams())) {
            assertTrue(image.width > 0);
            assertEquals(image.width * 6 / 4, image.height);
        }
    }
}
