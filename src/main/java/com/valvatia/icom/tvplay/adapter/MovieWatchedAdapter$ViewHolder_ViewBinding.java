/*
 * Binds the five views of one watched-movie row into the fields of MovieWatchedAdapter.ViewHolder
 * by resource id when constructed, and clears those fields again on unbind.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mobifone.icom.tvplay.R;

public class MovieWatchedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MovieWatchedAdapter.ViewHolder target;

  public MovieWatchedAdapter$ViewHolder_ViewBinding(MovieWatchedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type, so
    // every id listed here must exist in custom_item_movie_watched with the matching widget class.
    target.tv_number = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_country = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.thumb = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.img_lock = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_lock, "field 'img_lock'", ImageView.class);
  }

  @Override
  public void unbind() {
    MovieWatchedAdapter.ViewHolder target = this.target;
    // Because target is nulled right after this check, a second unbind call fails here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_number = null;
    target.tv_title = null;
    target.tv_country = null;
    target.thumb = null;
    target.img_lock = null;
  }
}
