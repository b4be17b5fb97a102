/*
 * Finds the five views of the related-titles screen by id in an inflated layout and stores them
 * into a RelationMovieFragment's fields; unbind nulls them again. Each lookup is required, so a
 * missing id or wrong view class stops binding with an error.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class RelationMovieFragment_ViewBinding implements Unbinder {
  private RelationMovieFragment target;

  /**
   * Expects the fragment's inflated root as source; no listeners are attached, so unbind only
   * clears fields.
   */
  public RelationMovieFragment_ViewBinding(RelationMovieFragment target, View source) {
    this.target = target;

    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.tv_chap_focus = Utils.findRequiredViewAsType(source, R.id.tv_chap_focus, "field 'tv_chap_focus'", TextView.class);
    target.recyclerViewChap = Utils.findRequiredViewAsType(source, R.id.recyclerViewChap, "field 'recyclerViewChap'", RecyclerView.class);
    target.recyclerViewRelation = Utils.findRequiredViewAsType(source, R.id.recyclerViewRelation, "field 'recyclerViewRelation'", RecyclerView.class);
    target.control_chap = Utils.findRequiredViewAsType(source, R.id.control_chap, "field 'control_chap'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RelationMovieFragment target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.tv_chap_focus = null;
    target.recyclerViewChap = null;
    target.recyclerViewRelation = null;
    target.control_chap = null;
  }
}
