/*
 * Connects StreamAdapter.ViewHolder's single tv_title field to the TextView with that id in the
 * item view, failing if it is missing, and nulls it again in unbind, which may run only once.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mobifone.icom.tvplay.R;

public class StreamAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StreamAdapter.ViewHolder target;

  public StreamAdapter$ViewHolder_ViewBinding(StreamAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    StreamAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
  }
}
