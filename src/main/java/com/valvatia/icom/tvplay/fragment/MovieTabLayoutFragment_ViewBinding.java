/*
 * ButterKnife view binding for MovieTabLayoutFragment. The constructor fills the scroll view and
 * slider fields from source and throws if either is missing; unbind nulls them.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import butterknife.Unbinder;

import com.daimajia.slider.library.SliderLayout;
import com.mobifone.icom.tvplay.R;

public class MovieTabLayoutFragment_ViewBinding implements Unbinder {
  private MovieTabLayoutFragment target;

  public MovieTabLayoutFragment_ViewBinding(MovieTabLayoutFragment target, View source) {
    this.target = target;

    target.nestedScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.slider = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", SliderLayout.class);
  }

  @Override
  public void unbind() {
    MovieTabLayoutFragment target = this.target;
    // Calling unbind twice throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestedScrollView = null;
    target.slider = null;
  }
}
