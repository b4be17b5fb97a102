/*
 * Binds the four views of one news row into NewsAdapter.ViewHolder fields when constructed, and
 * clears them on unbind.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mobifone.icom.tvplay.R;

public class NewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.ViewHolder target;

  public NewsAdapter$ViewHolder_ViewBinding(NewsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent or of another type, so all four layouts
    // inflated by NewsAdapter must contain these ids.
    target.tv_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_category = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
    target.thumb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.mark = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mark, "field 'mark'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsAdapter.ViewHolder target = this.target;
    // Because target is nulled right after this check, a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_category = null;
    target.thumb = null;
    target.mark = null;
  }
}
