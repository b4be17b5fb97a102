/*
 * Wires the single title TextView of a MovieCategoryAdapter.ViewHolderType2 from its item view,
 * failing when the view is missing, and unbind clears that field again.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class MovieCategoryAdapter$ViewHolderType2_ViewBinding implements Unbinder {
    private MovieCategoryAdapter.ViewHolderType2 target;

    public MovieCategoryAdapter$ViewHolderType2_ViewBinding(MovieCategoryAdapter.ViewHolderType2 target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        MovieCategoryAdapter.ViewHolderType2 target = this.target;
        // A second unbind finds target already null and throws, so each binding is released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
    }
}
