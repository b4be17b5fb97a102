/*
 * Binds the five views of an EPG row holder and later releases them. The constructor looks each
 * view up by id under the source view, casts it to the field's type and writes it into the
 * holder's fields; unbind sets those fields and the kept target back to null.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class EPGAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EPGAdapter.ViewHolder target;

  public EPGAdapter$ViewHolder_ViewBinding(EPGAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.tv_Live = Utils.findRequiredViewAsType(source, R.id.tv_Live, "field 'tv_Live'", TextView.class);
    target.tv_timer_shift = Utils.findRequiredViewAsType(source, R.id.tv_timer_shift, "field 'tv_timer_shift'", TextView.class);
    target.img_vod = Utils.findRequiredViewAsType(source, R.id.img_vod, "field 'img_vod'", ImageView.class);
  }

  @Override
  public void unbind() {
    EPGAdapter.ViewHolder target = this.target;
    // Clearing target first makes unbind work only once: a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_description = null;
    target.tv_Live = null;
    target.tv_timer_shift = null;
    target.img_vod = null;
  }
}
