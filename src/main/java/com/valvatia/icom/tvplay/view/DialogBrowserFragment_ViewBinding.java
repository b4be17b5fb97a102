/*
 * Binds DialogBrowserFragment's two text views by id when ButterKnife.bind is called, and throws
 * if the layout lacks either. unbind clears them and refuses a second call.
 */
package com.valvatia.icom.tvplay.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class DialogBrowserFragment_ViewBinding implements Unbinder {
  private DialogBrowserFragment target;

  public DialogBrowserFragment_ViewBinding(DialogBrowserFragment target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogBrowserFragment target = this.target;
    // A second unbind finds target already null and fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_content = null;
  }
}
