/*
 * Connects each of the nine fields of a ViewHolderChild to the view with the matching id in its
 * row. It uses required, type-checked lookups, so a layout that lacks any of these ids, or uses
 * another view type for one, fails as soon as the holder is built. unbind nulls all nine fields
 * and the target, so the holder stops referring to the row's views, and it refuses a second call
 * with IllegalStateException.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.mobifone.icom.tvplay.R;

public class ViewHolderChild_ViewBinding implements Unbinder {
    private ViewHolderChild target;

    public ViewHolderChild_ViewBinding(ViewHolderChild target, View view) {
        this.target = target;
        // The field name string is used only in the error message when a lookup fails.
        // avatar_default must be a CircularImageView, unlike the plain ImageView avatar.
        target.avatar_default = Utils.findRequiredViewAsType(view, R.id.avatar_default, "field 'avatar_default'", CircularImageView.class);
        target.avatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatar'", ImageView.class);
        target.tv_username = Utils.findRequiredViewAsType(view, R.id.tv_username, "field 'tv_username'", TextView.class);
        target.tv_timer_post_comment = Utils.findRequiredViewAsType(view, R.id.tv_timer_post_comment, "field 'tv_timer_post_comment'", TextView.class);
        target.tv_comment = Utils.findRequiredViewAsType(view, R.id.tv_comment, "field 'tv_comment'", TextView.class);
        target.btn_sub_comment = Utils.findRequiredViewAsType(view, R.id.btn_sub_comment, "field 'btn_sub_comment'", TextView.class);
        target.btn_like = Utils.findRequiredViewAsType(view, R.id.btn_like, "field 'btn_like'", TextView.class);
        target.img_like = Utils.findRequiredViewAsType(view, R.id.img_like, "field 'img_like'", ImageView.class);
        target.tv_number_like = Utils.findRequiredViewAsType(view, R.id.tv_number_like, "field 'tv_number_like'", TextView.class);
    }

    @Override
    public void unbind() {
        ViewHolderChild target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields makes a repeated unbind hit the check above
        // instead of nulling fields again.
        this.target = null;
        target.avatar_default = null;
        target.avatar = null;
        target.tv_username = null;
        target.tv_timer_post_comment = null;
        target.tv_comment = null;
        target.btn_sub_comment = null;
        target.btn_like = null;
        target.img_like = null;
        target.tv_number_like = null;
    }
}
