/*
 * Finds the recycler view and the swipe-refresh layout by id in the given root view and stores
 * them in the fragment's fields. The lookup fails if either view is missing. unbind later sets
 * those fields back to null.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.mobifone.icom.tvplay.R;

public class MovieRandomFragment_ViewBinding implements Unbinder {
  private MovieRandomFragment target;

  public MovieRandomFragment_ViewBinding(MovieRandomFragment target, View source) {
    this.target = target;

    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MovieRandomFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
