package com.valvatia.icom.tvplay.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.network.model.AspectRatio;
import com.valvatia.icom.tvplay.network.model.SubCategory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Play+ group cards in 3:4 have a sized thumbnail. */
@RunWith(RobolectricTestRunner.class)
public class PlayPlusGroupAdapterTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    @Test
    public void threeByFourCardsHaveSizedThumbnails() {
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        PlayPlusGroupAdapter adapter = new PlayPlusGroupAdapter(parent.getContext(), new ArrayList<>(Collections.singletonList(new SubCategory())), 1.5f, AspectRatio.SIZE3x4);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        ViewGroup.LayoutParams thumb = ((PlayPlusGroupAdapter.ViewHolder) holder).thumb.getLayoutParams();
        assertTrue(thumb.width > 0);
        assertEquals(thumb.width * 3 / 4, thumb.height);
    }
}
