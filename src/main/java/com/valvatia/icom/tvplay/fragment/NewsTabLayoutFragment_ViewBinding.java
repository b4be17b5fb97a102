/*
 * Assigns NewsTabLayoutFragment's tab strip and pager fields from the source view by id, failing
 * at once if either is missing or of the wrong type. unbind nulls both and may run only once.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class NewsTabLayoutFragment_ViewBinding implements Unbinder {
  private NewsTabLayoutFragment target;

  public NewsTabLayoutFragment_ViewBinding(NewsTabLayoutFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NewsTabLayoutFragment target = this.target;
    // A second unbind throws, since the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
