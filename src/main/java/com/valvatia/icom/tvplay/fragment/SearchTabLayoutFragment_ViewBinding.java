package com.valvatia.icom.tvplay.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

/**
 * Binds the tab strip and pager. Each lookup throws if the id is missing or the view has another
 * type.
 */
public class SearchTabLayoutFragment_ViewBinding implements Unbinder {
  private SearchTabLayoutFragment target;

  public SearchTabLayoutFragment_ViewBinding(SearchTabLayoutFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  /**
   * Can run only once. A second call throws because target is cleared first.
   */
  @Override
  public void unbind() {
    SearchTabLayoutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
