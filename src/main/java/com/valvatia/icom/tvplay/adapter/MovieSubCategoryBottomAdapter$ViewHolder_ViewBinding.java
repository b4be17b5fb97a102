/*
 * Wires a MovieSubCategoryBottomAdapter.ViewHolder to its item view: the constructor finds the
 * title text and the focus image by id and type, throwing if either is missing, and unbind clears
 * both fields again.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class MovieSubCategoryBottomAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MovieSubCategoryBottomAdapter.ViewHolder target;

    public MovieSubCategoryBottomAdapter$ViewHolder_ViewBinding(MovieSubCategoryBottomAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.img_focus = Utils.findRequiredViewAsType(source, R.id.img_focus, "field 'img_focus'", ImageView.class);
    }

    @Override
    public void unbind() {
        MovieSubCategoryBottomAdapter.ViewHolder target = this.target;
        // Nulling target first makes unbind single-use, so calling it twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.img_focus = null;
    }
}
