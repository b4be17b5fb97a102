/*
 * Binds HistoryProfileFragment's recyclerView, swipeRefreshLayout and tv_message_network fields to
 * views of the inflated layout by id, failing if one is missing or of the wrong type. unbind sets
 * those fields to null.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class HistoryProfileFragment_ViewBinding implements Unbinder {
    private HistoryProfileFragment target;

    public HistoryProfileFragment_ViewBinding(HistoryProfileFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tv_message_network = Utils.findRequiredViewAsType(source, R.id.tv_message_network, "field 'tv_message_network'", TextView.class);
    }

    @Override
    public void unbind() {
        HistoryProfileFragment target = this.target;
        // A second unbind finds target already null and throws, so unbinding can happen once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.tv_message_network = null;
    }
}
