/*
 * Fills the thumb and img_lock fields of a ChannelAdapter.ViewHolder from views found by id in the
 * source view, and nulls them on unbind. The stored target is cleared first, so a second unbind
 * throws IllegalStateException.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.mobifone.icom.tvplay.R;

public class ChannelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChannelAdapter.ViewHolder target;

  public ChannelAdapter$ViewHolder_ViewBinding(ChannelAdapter.ViewHolder target, View source) {
    this.target = target;

    target.thumb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.img_lock = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'img_lock'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChannelAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.img_lock = null;
  }
}
