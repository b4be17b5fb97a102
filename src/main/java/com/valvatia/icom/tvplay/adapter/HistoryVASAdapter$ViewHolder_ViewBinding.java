/*
 * Binds the four text views of a history row holder and later releases them. The constructor finds
 * each view by id under the source view, casts it to TextView and stores it in the holder; unbind
 * sets those fields and the kept target back to null.
 */
package com.valvatia.icom.tvplay.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class HistoryVASAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryVASAdapter.ViewHolder target;

  public HistoryVASAdapter$ViewHolder_ViewBinding(HistoryVASAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    target.tv_date_create = Utils.findRequiredViewAsType(source, R.id.tv_date_create, "field 'tv_date_create'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_payment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tv_payment'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryVASAdapter.ViewHolder target = this.target;
    // Because target is set to null just below, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_number = null;
    target.tv_date_create = null;
    target.tv_content = null;
    target.tv_payment = null;
  }
}
