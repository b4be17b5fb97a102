/*
 * Fills MovieCategoryFragment's three view fields from the inflated layout, throwing if any of
 * them is missing. unbind nulls them again, and a second call throws IllegalStateException.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mobifone.icom.tvplay.R;

public class MovieCategoryFragment_ViewBinding implements Unbinder {
    private MovieCategoryFragment target;

    public MovieCategoryFragment_ViewBinding(MovieCategoryFragment target, View source) {
        this.target = target;

        // No click listeners are attached here; the fragment sets its refresh and item listeners
        // itself.
        target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tv_message = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    }

    @Override
    public void unbind() {
        MovieCategoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.tv_message = null;
    }
}
