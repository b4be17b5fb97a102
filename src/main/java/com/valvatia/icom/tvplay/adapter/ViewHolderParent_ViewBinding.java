/*
 * Fills nine of ViewHolderParent's view fields with required, type-checked lookups, and fills the
 * reply list with an optional lookup. A layout without a recyclerView id therefore still binds,
 * leaving that field null. unbind nulls all ten view fields and the target, and throws
 * IllegalStateException if called twice.
 */
package com.valvatia.icom.tvplay.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.mobifone.icom.tvplay.R;

public class ViewHolderParent_ViewBinding implements Unbinder {
    private ViewHolderParent target;

    public ViewHolderParent_ViewBinding(ViewHolderParent target, View view) {
        this.target = target;
        target.avatar_default = Utils.findRequiredViewAsType(view, R.id.avatar_default, "field 'avatar_default'", CircularImageView.class);
        target.avatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatar'", ImageView.class);
        target.tv_username = Utils.findRequiredViewAsType(view, R.id.tv_username, "field 'tv_username'", TextView.class);
        target.tv_timer_post_comment = Utils.findRequiredViewAsType(view, R.id.tv_timer_post_comment, "field 'tv_timer_post_comment'", TextView.class);
        target.tv_comment = Utils.findRequiredViewAsType(view, R.id.tv_comment, "field 'tv_comment'", TextView.class);
        target.btn_sub_comment = Utils.findRequiredViewAsType(view, R.id.btn_sub_comment, "field 'btn_sub_comment'", TextView.class);
        target.btn_like = Utils.findRequiredViewAsType(view, R.id.btn_like, "field 'btn_like'", TextView.class);
        target.img_like = Utils.findRequiredViewAsType(view, R.id.img_like, "field 'img_like'", ImageView.class);
        target.tv_number_like = Utils.findRequiredViewAsType(view, R.id.tv_number_like, "field 'tv_number_like'", TextView.class);
        // An optional lookup returns null instead of throwing when no view has this id.
        target.recyclerView = Utils.findOptionalViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ViewHolderParent target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a repeated call reaches the check above.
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
        // layoutManager and childAdapter are not views bound here, so unbind leaves them as they
        // are.
        target.recyclerView = null;
    }
}
