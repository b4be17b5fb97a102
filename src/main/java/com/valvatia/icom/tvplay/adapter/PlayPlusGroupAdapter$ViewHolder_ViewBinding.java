/*
 * Connects the CircularImageView icon, the title and description TextViews and the thumb ImageView
 * of PlayPlusGroupAdapter.ViewHolder to views in the inflated item, and nulls them in unbind.
 * ButterKnife.bind in the holder's constructor reaches this class through the holder's class name.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.mobifone.icom.tvplay.R;

public class PlayPlusGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlayPlusGroupAdapter.ViewHolder target;

  public PlayPlusGroupAdapter$ViewHolder_ViewBinding(PlayPlusGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The icon view must be a CircularImageView, not just any ImageView, or this lookup throws.
    target.icon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", CircularImageView.class);
    target.tv_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_description = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.thumb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
  }

  @Override
  public void unbind() {
    PlayPlusGroupAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running twice.
    this.target = null;

    target.icon = null;
    target.tv_title = null;
    target.tv_description = null;
    target.thumb = null;
  }
}
