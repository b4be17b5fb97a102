/*
 * Links EPGFragment's fields to its layout's views, including the channel spinner, and sends taps
 * on controler_epgs to its onClick. unbind clears every field and the listener, and throws if
 * called a second time.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class EPGFragment_ViewBinding implements Unbinder {
  private EPGFragment target;

  private View viewControlerEpgs;

  @UiThread
  public EPGFragment_ViewBinding(final EPGFragment target, View source) {
    this.target = target;

    View view;
    target.img_logo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'img_logo'", ImageView.class);
    target.tv_timer_day = Utils.findRequiredViewAsType(source, R.id.tv_timer_day, "field 'tv_timer_day'", TextView.class);
    view = Utils.findRequiredView(source, R.id.controler_epgs, "field 'controler_epgs' and method 'onClick'");
    target.controler_epgs = Utils.castView(view, R.id.controler_epgs, "field 'controler_epgs'", RelativeLayout.class);
    // Held only so unbind can detach the listener once the target's field is nulled.
    viewControlerEpgs = view;
    // The debouncing wrapper ignores a tap that follows another before it has been reset, so a
    // fast double tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerViewEPG = Utils.findRequiredViewAsType(source, R.id.recyclerViewEPG, "field 'recyclerViewEPG'", RecyclerView.class);
    target.spinner_channel = Utils.findRequiredViewAsType(source, R.id.spinner_channel, "field 'spinner_channel'", Spinner.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EPGFragment target = this.target;
    // Guards against a second unbind: target is null after the first, so the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_logo = null;
    target.tv_timer_day = null;
    target.controler_epgs = null;
    target.recyclerViewEPG = null;
    target.spinner_channel = null;
    target.tv_message = null;

    viewControlerEpgs.setOnClickListener(null);
    viewControlerEpgs = null;
  }
}
