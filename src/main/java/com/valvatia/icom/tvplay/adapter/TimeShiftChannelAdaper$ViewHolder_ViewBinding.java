/*
 * Links tv_title in a TimeShiftChannelAdaper.ViewHolder to the row view with the same id. The
 * lookup fails if the view is missing or is not a TextView, and unbind clears the field again.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class TimeShiftChannelAdaper$ViewHolder_ViewBinding implements Unbinder {
    private TimeShiftChannelAdaper.ViewHolder target;

    public TimeShiftChannelAdaper$ViewHolder_ViewBinding(TimeShiftChannelAdaper.ViewHolder target, View view) {
        this.target = target;
        target.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        TimeShiftChannelAdaper.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any second unbind call throw the exception above.
        this.target = null;
        target.tv_title = null;
    }
}
