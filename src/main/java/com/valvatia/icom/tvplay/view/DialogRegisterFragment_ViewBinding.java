/*
 * Connects a DialogRegisterFragment to its inflated layout. It finds and casts the close button,
 * message text and register button, and routes clicks on both buttons to target.onClick through
 * debouncing listeners. unbind nulls the fields and detaches the listeners, and it may be called
 * only once.
 */
package com.valvatia.icom.tvplay.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class DialogRegisterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private DialogRegisterFragment target;

  private View viewBtnClose;

  private View viewBtnRegister;

  public DialogRegisterFragment_ViewBinding(final DialogRegisterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'onClick'");
    target.btn_close = Utils.castView(view, R.id.btn_close, "field 'btn_close'", ImageView.class);
    viewBtnClose = view;
    // Quick repeat taps are dropped, so one tap on register hands off a single SMS.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'onClick'");
    target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", TextView.class);
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DialogRegisterFragment target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_close = null;
    target.tv_message = null;
    target.btn_register = null;

    // Detaching the listeners stops the views from keeping the fragment reachable.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
  }
}
