/*
 * Binds PaymanPacketHistoryFragment's six view fields by id, failing at once on a missing or
 * wrongly typed view. The search button and both date fields also get debounced click listeners
 * that forward to target.onClick. Those three views are kept so unbind can detach their listeners
 * after nulling the fields.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class PaymanPacketHistoryFragment_ViewBinding implements Unbinder {
  private PaymanPacketHistoryFragment target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View searchButtonView;

  private View startDayView;

  private View endDayView;

  public PaymanPacketHistoryFragment_ViewBinding(final PaymanPacketHistoryFragment target,
      View source) {
    this.target = target;

    View view;
    // Finding and casting in separate steps lets the same View serve both the field and the
    // listener; the description names the field and method for the error message.
    view = Utils.findRequiredView(source, R.id.btn_search_payment_packet, "field 'btn_search_payment_packet' and method 'onClick'");
    target.btn_search_payment_packet = Utils.castView(view, R.id.btn_search_payment_packet, "field 'btn_search_payment_packet'", TextView.class);
    searchButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edt_start_day, "field 'edt_start_day' and method 'onClick'");
    target.edt_start_day = Utils.castView(view, R.id.edt_start_day, "field 'edt_start_day'", TextView.class);
    startDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_end_day, "field 'edt_end_day' and method 'onClick'");
    target.edt_end_day = Utils.castView(view, R.id.edt_end_day, "field 'edt_end_day'", TextView.class);
    endDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btn_control_day_form_to = Utils.findRequiredViewAsType(source, R.id.btn_control_day_form_to, "field 'btn_control_day_form_to'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaymanPacketHistoryFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_search_payment_packet = null;
    target.tv_message = null;
    target.edt_start_day = null;
    target.edt_end_day = null;
    target.btn_control_day_form_to = null;
    target.recyclerView = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which hold
    // the fragment as target.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    startDayView.setOnClickListener(null);
    startDayView = null;
    endDayView.setOnClickListener(null);
    endDayView = null;
  }
}
