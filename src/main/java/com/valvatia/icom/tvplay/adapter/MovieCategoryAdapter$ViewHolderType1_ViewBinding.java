/*
 * Wires a MovieCategoryAdapter.ViewHolderType1 to its item view and later releases it. The
 * constructor looks up the title text, the group image and the nested sub-category list by id and
 * type, and ButterKnife's findRequiredViewAsType throws if one is absent or of the wrong type.
 * unbind sets the same three fields back to null.
 */
package com.valvatia.icom.tvplay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class MovieCategoryAdapter$ViewHolderType1_ViewBinding implements Unbinder {
    private MovieCategoryAdapter.ViewHolderType1 target;

    public MovieCategoryAdapter$ViewHolderType1_ViewBinding(MovieCategoryAdapter.ViewHolderType1 target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.img_groups = Utils.findRequiredViewAsType(source, R.id.img_groups, "field 'img_groups'", ImageView.class);
        target.recyclerViewSubCategory = Utils.findRequiredViewAsType(source, R.id.recyclerViewSubCategory, "field 'recyclerViewSubCategory'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MovieCategoryAdapter.ViewHolderType1 target = this.target;
        // Because this.target is cleared before the fields, unbind runs only once and a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.img_groups = null;
        target.recyclerViewSubCategory = null;
    }
}
