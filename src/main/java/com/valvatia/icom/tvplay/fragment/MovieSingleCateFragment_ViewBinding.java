/*
 * ButterKnife view binding for MovieSingleCateFragment. The constructor looks up four views in
 * source and assigns them to the fragment's fields. unbind nulls those fields and drops the
 * target, so it can run only once per binding.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.daimajia.slider.library.SliderLayout;
import com.mobifone.icom.tvplay.R;

public class MovieSingleCateFragment_ViewBinding implements Unbinder {
  private MovieSingleCateFragment target;

  public MovieSingleCateFragment_ViewBinding(MovieSingleCateFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted field name goes into that error message.
    target.slider = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", SliderLayout.class);
    target.nestedScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewControler = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerViewControler, "field 'recyclerViewControler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MovieSingleCateFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slider = null;
    target.nestedScrollView = null;
    target.recyclerView = null;
    target.recyclerViewControler = null;
  }
}
