/*
 * Connects EPGByChannelFragment's fields to the views of its inflated layout and forwards taps on
 * controler_epgs to its onClick. The constructor fills the six fields; unbind nulls them, detaches
 * the listener and may run only once.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class EPGByChannelFragment_ViewBinding implements Unbinder {
  private EPGByChannelFragment target;

  private View viewControlerEpgs;

  @UiThread
  public EPGByChannelFragment_ViewBinding(final EPGByChannelFragment target, View source) {
    this.target = target;

    View view;
    target.img_logo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'img_logo'", ImageView.class);
    target.tv_timer_day = Utils.findRequiredViewAsType(source, R.id.tv_timer_day, "field 'tv_timer_day'", TextView.class);
    view = Utils.findRequiredView(source, R.id.controler_epgs, "field 'controler_epgs' and method 'onClick'");
    target.controler_epgs = Utils.castView(view, R.id.controler_epgs, "field 'controler_epgs'", RelativeLayout.class);
    // Kept so unbind can remove the click listener after the target's field has been nulled.
    viewControlerEpgs = view;
    // The debouncing listener drops a tap that arrives before the previous one's handling has been
    // reset, so a quick double tap opens a single date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerViewEPG = Utils.findRequiredViewAsType(source, R.id.recyclerViewEPG, "field 'recyclerViewEPG'", RecyclerView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EPGByChannelFragment target = this.target;
    // A second unbind throws instead of doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_logo = null;
    target.tv_timer_day = null;
    target.controler_epgs = null;
    target.swipeRefreshLayout = null;
    target.recyclerViewEPG = null;
    target.tv_message = null;

    // Detaching the listener drops the reference to target held by the anonymous listener.
    viewControlerEpgs.setOnClickListener(null);
    viewControlerEpgs = null;
  }
}
