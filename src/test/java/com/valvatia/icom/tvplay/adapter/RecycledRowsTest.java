/*
 * Robolectric tests that bind one view holder to two different items in turn, as a RecyclerView
 * does when it recycles a row, and then check that nothing from the first item survives. The
 * parent RecyclerView is only the inflation parent and context source, and it gets a
 * LinearLayoutManager before each test. The second test also waits for posters that load
 * asynchronously into separate holders. It compares their Bitmap objects by identity to prove
 * which image ended up in the recycled row.
 */
package com.valvatia.icom.tvplay.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.TestSupport;
import com.valvatia.icom.tvplay.network.model.Category;
import com.valvatia.icom.tvplay.network.model.MenuType;
import com.valvatia.icom.tvplay.network.model.Movie;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.valvatia.icom.tvplay.PlaybackSteps.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A row that a list binds again to another item shows only that item. */
@RunWith(RobolectricTestRunner.class)
public class RecycledRowsTest {

    @Rule
    public final TestSupport.Host host = new TestSupport.Host();

    private final RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());

    {
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
    }

    @Test
    public void aCategoryWithoutSubCategoriesListsNoneOfThePreviousCategory() {
        // The first category has one child and the second has an empty children array, so binding
        // the second one must undo whatever the first set up.
        ArrayList<Category> categories = new Gson().fromJson("[{Name:'Phim lẻ',children:[{Name:'Hành động'}]},{Name:'Hoạt hình',children:[]}]",
                new TypeToken<ArrayList<Category>>() {
                }.getType());
        MovieCategoryAdapter adapter = new MovieCategoryAdapter(parent.getContext(), categories, R.layout.custom_item_category_movie, 1);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, 0);
        // Binding position 0 and then position 1 to the same holder reproduces recycling. The
        // nested list must end with no adapter at all, rather than keeping the first category's
        // sub-categories.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertNull(((RecyclerView) row.itemView.findViewById(R.id.recyclerViewSubCategory)).getAdapter());
    }

    /** The second film has no country and its poster is in memory; the first one's poster comes late. */
    @Test
    public void aRelatedFilmShowsNeitherTheCountryNorTheLatePosterOfThePreviousFilm() {
        // The first film's CategoryName has two entries and the second's is empty, so the second
        // film's country text must come out blank after a rebind.
        ArrayList<Movie> films = new Gson().fromJson("[{Image:'" + url("img/content/1.png") + "',CategoryName:[{Name:'Phim lẻ'},{Name:'Mỹ'}]},"
                + "{Image:'" + url("img/content/2.png") + "',CategoryName:[]}]", new TypeToken<ArrayList<Movie>>() {
        }.getType());
        MovieRelationAdapter adapter = new MovieRelationAdapter(parent.getContext(), films, MenuType.FILM.getValue());
        // There are three holders. shown loads the second poster first so it is in memory, row is
        // the one that gets recycled, and other later loads the first poster so the test knows
        // that slow request has finished.
        MovieRelationAdapter.ViewHolder shown = adapter.onCreateViewHolder(parent, 0), row = adapter.onCreateViewHolder(parent, 0),
                other = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(shown, 1);
        // Waiting here makes sure the second poster is already cached before row asks for it.
        TestSupport.waitFor("the second poster", () -> shown.thumb.getDrawable() != null);
        // row starts loading the first poster and is rebound to the second film before that load
        // completes.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", row.tv_country.getText().toString());
        adapter.onBindViewHolder(other, 0);
        // Once the first poster has reached other, a late delivery of that poster into row would
        // also have had time to land.
        TestSupport.waitFor("the first poster", () -> other.thumb.getDrawable() != null);
        // Comparing Bitmap identity rather than equality proves that row shows the exact image
        // held by shown, which is the second poster.
        TestSupport.waitFor("the second poster in the row", () -> bitmap(row.thumb) != null && bitmap(row.thumb) == bitmap(shown.thumb));
    }

    /**
     * Returns null while the view has no drawable or a drawable that is not a BitmapDrawable, so
     * the waits keep polling until a real bitmap is set.
     */
    private static Object bitmap(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }
}
