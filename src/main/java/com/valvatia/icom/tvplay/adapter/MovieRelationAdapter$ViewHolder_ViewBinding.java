/*
 * Wires a MovieRelationAdapter.ViewHolder to its item view and later releases it. The constructor
 * looks up the title, the country text, the thumbnail and the lock icon by id and type, throwing
 * if one is missing or of the wrong type; unbind sets all four fields back to null.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class MovieRelationAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MovieRelationAdapter.ViewHolder target;

    public MovieRelationAdapter$ViewHolder_ViewBinding(MovieRelationAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
        target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
        target.image_lock = Utils.findRequiredViewAsType(source, R.id.image_lock, "field 'image_lock'", ImageView.class);
    }

    @Override
    public void unbind() {
        MovieRelationAdapter.ViewHolder target = this.target;
        // Clearing target first makes unbind single-use: a second call throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_country = null;
        target.thumb = null;
        target.image_lock = null;
    }
}
