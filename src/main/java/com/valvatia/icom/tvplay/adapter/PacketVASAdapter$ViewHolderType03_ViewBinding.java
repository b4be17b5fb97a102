/*
 * Connects the four TextViews and the thumb ImageView of PacketVASAdapter.ViewHolderType03 to
 * views found by id in the type 03 item view, and nulls them in unbind. ButterKnife.bind in that
 * holder's constructor reaches this class through the holder's class name.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mobifone.icom.tvplay.R;

public class PacketVASAdapter$ViewHolderType03_ViewBinding implements Unbinder {
  private PacketVASAdapter.ViewHolderType03 target;

  public PacketVASAdapter$ViewHolderType03_ViewBinding(PacketVASAdapter.ViewHolderType03 target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws, with the field
    // named in the message.
    target.tv_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_timer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
    target.tv_price = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_description = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.btn_register = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", TextView.class);
    // Only ViewHolderType02 and ViewHolderType03 bind thumb, so their layouts need an ImageView
    // with this id.
    target.thumb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
  }

  @Override
  public void unbind() {
    PacketVASAdapter.ViewHolderType03 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes unbind one-shot; calling it again throws
    // IllegalStateException.
    this.target = null;

    target.tv_title = null;
    target.tv_timer = null;
    target.tv_price = null;
    target.tv_description = null;
    target.btn_register = null;
    target.thumb = null;
  }
}
