/*
 * Looks up the thumb ImageView and the tv_title TextView by id in the source view, stores them in
 * a ControlerHomeAdapter.ViewHolder, and nulls both on unbind. A missing view or a view of the
 * wrong type fails in the constructor. Unbind works only once, because it clears the target it
 * checks.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mobifone.icom.tvplay.R;

public class ControlerHomeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ControlerHomeAdapter.ViewHolder target;

  public ControlerHomeAdapter$ViewHolder_ViewBinding(ControlerHomeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.thumb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.tv_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    ControlerHomeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.tv_title = null;
  }
}
