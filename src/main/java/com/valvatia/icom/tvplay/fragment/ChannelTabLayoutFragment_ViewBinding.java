/*
 * Finds the tab strip and the pager by id in the root view and assigns them to the fragment's
 * tabLayout and viewPager fields. unbind drops the fragment reference first and then nulls both
 * fields. Calling unbind again throws IllegalStateException because target is already null.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class ChannelTabLayoutFragment_ViewBinding implements Unbinder {
    private ChannelTabLayoutFragment target;

    public ChannelTabLayoutFragment_ViewBinding(ChannelTabLayoutFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has a different type, so the
        // layout must contain both views.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ChannelTabLayoutFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
