/*
 * Binds the three view fields of a CategoryLeftAdapter.ViewHolder to views found by id in the
 * source view, and clears them again on unbind. The constructor fills the fields at once. Unbind
 * nulls the stored target before it clears the fields, so a second call throws
 * IllegalStateException.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mobifone.icom.tvplay.R;

public class CategoryLeftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryLeftAdapter.ViewHolder target;

  public CategoryLeftAdapter$ViewHolder_ViewBinding(CategoryLeftAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has another class, and the quoted
    // text names the field in that error.
    target.line_space = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.line_space, "field 'line_space'", ImageView.class);
    target.thumb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.tv_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryLeftAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line_space = null;
    target.thumb = null;
    target.tv_title = null;
  }
}
