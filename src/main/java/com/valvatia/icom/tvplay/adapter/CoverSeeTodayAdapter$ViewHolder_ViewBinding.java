/*
 * Binds the tv_title, tv_description, tv_timer and thumb fields of a
 * CoverSeeTodayAdapter.ViewHolder to views found by id in the source view, and clears those four
 * fields on unbind. The holder's timer field is not touched here. Unbind nulls the stored target
 * before clearing the fields, so a second call throws IllegalStateException.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mobifone.icom.tvplay.R;

public class CoverSeeTodayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CoverSeeTodayAdapter.ViewHolder target;

  public CoverSeeTodayAdapter$ViewHolder_ViewBinding(CoverSeeTodayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has another class.
    target.tv_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_description = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.tv_timer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
    target.thumb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
  }

  @Override
  public void unbind() {
    CoverSeeTodayAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_description = null;
    target.tv_timer = null;
    target.thumb = null;
  }
}
