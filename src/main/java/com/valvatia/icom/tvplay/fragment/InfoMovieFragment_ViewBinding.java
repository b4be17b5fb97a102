/*
 * Binds InfoMovieFragment's seven view fields from the inflated layout by id, and routes clicks on
 * the share and favorite views to the fragment's onClick. The two clickable views are also kept
 * here, so unbind can remove their listeners after setting the fragment's fields to null.
 */
package com.valvatia.icom.tvplay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.valvatia.icom.tvplay.view.ImageViewIndex;

public class InfoMovieFragment_ViewBinding implements Unbinder {
    private InfoMovieFragment target;

    /**
     * Kept apart from the fragment's fields because unbind sets those to null first and still
     * needs these views to remove the listeners.
     */
    private View viewIviShare;
    private View viewIviFavorite;

    public InfoMovieFragment_ViewBinding(final InfoMovieFragment target, View source) {
        this.target = target;

        View view;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
        target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", ExpandableTextView.class);
        target.ivi_view = Utils.findRequiredViewAsType(source, R.id.ivi_view, "field 'ivi_view'", ImageViewIndex.class);
        // The view is fetched as a plain View and then cast, because the same view gets both the
        // click listener and the typed ImageViewIndex field.
        view = Utils.findRequiredView(source, R.id.ivi_share, "field 'ivi_share' and method 'onClick'");
        target.ivi_share = Utils.castView(view, R.id.ivi_share, "field 'ivi_share'", ImageViewIndex.class);
        viewIviShare = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that comes while an earlier one
        // is still pending, so a fast double tap does not send two favorite requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both views share the fragment's onClick, which branches on the view id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivi_favorite, "field 'ivi_favorite' and method 'onClick'");
        target.ivi_favorite = Utils.castView(view, R.id.ivi_favorite, "field 'ivi_favorite'", ImageViewIndex.class);
        viewIviFavorite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        InfoMovieFragment target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_country = null;
        target.thumb = null;
        target.tv_description = null;
        target.ivi_view = null;
        target.ivi_share = null;
        target.ivi_favorite = null;

        // Removing the listeners stops a later click from calling onClick on a fragment whose view
        // fields are now null.
        viewIviShare.setOnClickListener(null);
        viewIviShare = null;
        viewIviFavorite.setOnClickListener(null);
        viewIviFavorite = null;
    }
}
