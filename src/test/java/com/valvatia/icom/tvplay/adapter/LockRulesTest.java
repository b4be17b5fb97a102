/*
 * Binds fixed channel and movie lists through ChannelAdapter and MovieAdapter and reads each row's
 * lock icon visibility. The first row of each list sets every field the lock depends on, and each
 * later row zeroes one of them, so each field alone is shown to be needed.
 */
package com.valvatia.icom.tvplay.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvatia.icom.tvplay.network.model.AspectRatio;
import com.valvatia.icom.tvplay.network.model.Channel;
import com.valvatia.icom.tvplay.network.model.Movie;

import com.valvatia.icom.tvplay.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The lock icon of the channel and movie lists marks paid items, and only those. */
@RunWith(RobolectricTestRunner.class)
public class LockRulesTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    /**
     * Shared parent with a layout manager so onCreateViewHolder can inflate rows into it.
     */
    private final RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());

    {
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
    }

    /**
     * The TypeToken carries the element type that erasure would otherwise drop from ArrayList<T>.
     */
    private static <T> ArrayList<T> parse(String json, TypeToken<ArrayList<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    @Test
    public void channelsAreLockedWhenPaymentTypePackageAndPriceAreAllSet() {
        // Channel 1 sets all three fields; channels 2, 3 and 4 zero PaymentType, PackageId and
        // Price in turn.
        ArrayList<Channel> channels = parse("[{ID:1,PaymentType:1,PackageId:15,Price:20000},"
                + "{ID:2,PaymentType:0,PackageId:15,Price:20000},{ID:3,PaymentType:1,PackageId:0,Price:20000},"
                + "{ID:4,PaymentType:1,PackageId:15,Price:0}]", new TypeToken<ArrayList<Channel>>() {
        });
        ChannelAdapter adapter = new ChannelAdapter(parent.getContext(), channels, 3);
        // Only the first channel may show the lock, and the others must be GONE, not merely
        // INVISIBLE.
        int[] expected = {View.VISIBLE, View.GONE, View.GONE, View.GONE};
        for (int i = 0; i < expected.length; i++) {
            ChannelAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals("channel " + (i + 1), expected[i], holder.img_lock.getVisibility());
        }
    }

    @Test
    public void moviesAreLockedWhenCostLevelAndPackageAreSet() {
        // Movie 2 zeroes CostLevel; movie 3 zeroes Package while its CostLevel is 2 instead of 1.
        ArrayList<Movie> movies = parse("[{ID:1,CostLevel:1,Package:12},{ID:2,CostLevel:0,Package:12},"
                + "{ID:3,CostLevel:2,Package:0}]", new TypeToken<ArrayList<Movie>>() {
        });
        MovieAdapter adapter = new MovieAdapter(parent.getContext(), movies, 3, AspectRatio.SIZE3x4);
        int[] expected = {View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < expected.length; i++) {
            MovieAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals("movie " + (i + 1), expected[i], holder.img_lock.getVisibility());
        }
    }
}
