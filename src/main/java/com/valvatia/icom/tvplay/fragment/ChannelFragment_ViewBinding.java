/*
 * Looks up the recycler view, the swipe-refresh layout and the network-message text view by id in
 * the given root view, and stores each in the matching field of the fragment. It also converts the
 * padding_5 dimension to whole pixels for the space field. unbind nulls the three view fields but
 * leaves space as it was, and a second call throws IllegalStateException.
 */
package com.valvatia.icom.tvplay.fragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class ChannelFragment_ViewBinding implements Unbinder {
    private ChannelFragment target;

    public ChannelFragment_ViewBinding(ChannelFragment target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing from the layout or the view is not of
        // the expected class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tv_message_network = Utils.findRequiredViewAsType(source, R.id.tv_message_network, "field 'tv_message_network'", TextView.class);

        Context context = source.getContext();
        // getDimensionPixelSize rounds the dimension to an integer pixel count for the current
        // screen density.
        target.space = context.getResources().getDimensionPixelSize(R.dimen.padding_5);
    }

    @Override
    public void unbind() {
        ChannelFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.tv_message_network = null;
    }
}
