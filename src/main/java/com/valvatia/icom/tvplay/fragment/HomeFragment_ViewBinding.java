/*
 * Assigns HomeFragment's slider, root and recyclerViewControler fields from the given view by id,
 * requiring each to exist with the stated type. unbind sets all three back to null and clears its
 * own reference.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.SliderLayout;
import com.mobifone.icom.tvplay.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", SliderLayout.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
        target.recyclerViewControler = Utils.findRequiredViewAsType(source, R.id.recyclerViewControler, "field 'recyclerViewControler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // After the first unbind the target is null, so any later call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slider = null;
        target.root = null;
        target.recyclerViewControler = null;
    }
}
