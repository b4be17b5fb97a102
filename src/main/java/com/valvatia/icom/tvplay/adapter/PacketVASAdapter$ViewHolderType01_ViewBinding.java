/*
 * Connects the five TextView fields of PacketVASAdapter.ViewHolderType01 to views found by id in
 * the item view, and releases them again in unbind. ButterKnife.bind in the holder's constructor
 * finds this class from the holder's class name with _ViewBinding appended, and calls this
 * constructor.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mobifone.icom.tvplay.R;

public class PacketVASAdapter$ViewHolderType01_ViewBinding implements Unbinder {
  private PacketVASAdapter.ViewHolderType01 target;

  public PacketVASAdapter$ViewHolderType01_ViewBinding(PacketVASAdapter.ViewHolderType01 target,
      View source) {
    this.target = target;

    // Each lookup needs the id under source and a TextView there; otherwise construction stops
    // with an exception that names the field.
    target.tv_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_timer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
    target.tv_price = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_description = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.btn_register = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", TextView.class);
  }

  @Override
  public void unbind() {
    PacketVASAdapter.ViewHolderType01 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails the null check above.
    this.target = null;

    target.tv_title = null;
    target.tv_timer = null;
    target.tv_price = null;
    target.tv_description = null;
    target.btn_register = null;
  }
}
