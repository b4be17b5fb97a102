/*
 * Connects MovieMultiCateFragment's slider, recyclerView and root fields to views in an inflated
 * layout, and later clears them. The constructor fills the fields; unbind nulls them and may be
 * called only once.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.SliderLayout;
import com.mobifone.icom.tvplay.R;

public class MovieMultiCateFragment_ViewBinding implements Unbinder {
  private MovieMultiCateFragment target;

  public MovieMultiCateFragment_ViewBinding(MovieMultiCateFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type. The
    // quoted field name goes into that error message.
    target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", SliderLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MovieMultiCateFragment target = this.target;
    // A second unbind fails here instead of passing silently, because the first call nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping the old views alive after its view is
    // gone.
    target.slider = null;
    target.recyclerView = null;
    target.root = null;
  }
}
