/*
 * Connects LiveStreamFragment to its layout. The constructor finds the three required views by id,
 * checks their types and stores them in the fragment's fields. unbind clears those fields and can
 * run only once.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class LiveStreamFragment_ViewBinding implements Unbinder {
  private LiveStreamFragment target;

  public LiveStreamFragment_ViewBinding(LiveStreamFragment target, View source) {
    this.target = target;

    // Throws at bind time if the id is missing from the layout or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_message_network = Utils.findRequiredViewAsType(source, R.id.tv_message_network, "field 'tv_message_network'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveStreamFragment target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tv_message_network = null;
  }
}
