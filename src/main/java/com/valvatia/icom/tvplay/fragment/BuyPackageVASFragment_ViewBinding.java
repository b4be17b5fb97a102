/*
 * Finds the R.id.recyclerView view in the given root view and stores it in the fragment's
 * recyclerView field, and unbind clears that field again. A second unbind throws
 * IllegalStateException because the first call sets target to null.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class BuyPackageVASFragment_ViewBinding implements Unbinder {
    private BuyPackageVASFragment target;

    public BuyPackageVASFragment_ViewBinding(BuyPackageVASFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BuyPackageVASFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
