/*
 * Fills ItemGroupsMovie's tv_title from a source view hierarchy and clears it again in unbind.
 * Unbind works once; a repeat call throws.
 */
package com.valvatia.icom.tvplay.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mobifone.icom.tvplay.R;

public class ItemGroupsMovie_ViewBinding implements Unbinder {
    private ItemGroupsMovie target;

    public ItemGroupsMovie_ViewBinding(ItemGroupsMovie target, View source) {
        this.target = target;
        target.tv_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemGroupsMovie target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind hit the exception above.
        this.target = null;
        target.tv_title = null;

    }
}
