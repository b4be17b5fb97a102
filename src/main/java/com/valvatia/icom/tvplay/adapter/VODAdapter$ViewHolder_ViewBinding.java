/*
 * Looks up the title, description, thumbnail and lock views of a VODAdapter.ViewHolder row by id.
 * Each lookup is required and type-checked, so a layout missing any of them fails at construction.
 * unbind sets all four fields to null so the holder no longer refers to the views, and a second
 * call throws IllegalStateException.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class VODAdapter$ViewHolder_ViewBinding implements Unbinder {
    private VODAdapter.ViewHolder target;

    public VODAdapter$ViewHolder_ViewBinding(VODAdapter.ViewHolder target, View view) {
        this.target = target;
        target.tv_title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_description = Utils.findRequiredViewAsType(view, R.id.tv_description, "field 'tv_description'", TextView.class);
        target.thumb = Utils.findRequiredViewAsType(view, R.id.thumb, "field 'thumb'", ImageView.class);
        target.img_lock = Utils.findRequiredViewAsType(view, R.id.img_lock, "field 'img_lock'", ImageView.class);
    }

    @Override
    public void unbind() {
        VODAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a repeated call reaches the check above.
        this.target = null;
        target.tv_title = null;
        target.tv_description = null;
        target.thumb = null;
        target.img_lock = null;
    }
}
