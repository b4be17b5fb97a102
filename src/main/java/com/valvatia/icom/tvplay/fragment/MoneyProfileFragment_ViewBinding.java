/*
 * Connects MoneyProfileFragment's view fields to the views of an inflated layout. It also routes
 * clicks on the search button and on both date fields to the fragment's onClick. The constructor
 * looks up each required view by id, casts it and stores it on the target. unbind reverses this by
 * nulling those fields and detaching the listeners. It may run once only, because a second call
 * finds target null and throws IllegalStateException.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mobifone.icom.tvplay.R;

public class MoneyProfileFragment_ViewBinding implements Unbinder {
    private MoneyProfileFragment target;

    /**
     * Keeps its own references to the three clickable views, so unbind can still remove their
     * listeners after the fragment's fields have been nulled.
     */
    private View viewSearchPaymentPacket;
    private View viewStartDay;
    private View viewEndDay;

    public MoneyProfileFragment_ViewBinding(final MoneyProfileFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout. The description string
        // names both the field and the method, and goes into that error message.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_search_payment_packet, "field 'btn_search_payment_packet' and method 'onClick'");
        target.btn_search_payment_packet = butterknife.internal.Utils.castView(view, R.id.btn_search_payment_packet, "field 'btn_search_payment_packet'", TextView.class);
        viewSearchPaymentPacket = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks. It passes the clicked
        // view on, so onClick can switch on its id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tv_message = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.edt_start_day, "field 'edt_start_day' and method 'onClick'");
        target.edt_start_day = butterknife.internal.Utils.castView(view, R.id.edt_start_day, "field 'edt_start_day'", TextView.class);
        viewStartDay = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.edt_end_day, "field 'edt_end_day' and method 'onClick'");
        target.edt_end_day = butterknife.internal.Utils.castView(view, R.id.edt_end_day, "field 'edt_end_day'", TextView.class);
        viewEndDay = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // This layout is bound as a field only and gets no click listener.
        target.btn_control_day_form_to = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_control_day_form_to, "field 'btn_control_day_form_to'", LinearLayout.class);
        target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MoneyProfileFragment target = this.target;
        // A null target marks bindings that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_search_payment_packet = null;
        target.tv_message = null;
        target.edt_start_day = null;
        target.edt_end_day = null;
        target.btn_control_day_form_to = null;
        target.recyclerView = null;

        // The listeners are removed through the saved views because the fragment's fields are
        // already null at this point.
        viewSearchPaymentPacket.setOnClickListener(null);
        viewSearchPaymentPacket = null;
        viewStartDay.setOnClickListener(null);
        viewStartDay = null;
        viewEndDay.setOnClickListener(null);
        viewEndDay = null;
    }
}
