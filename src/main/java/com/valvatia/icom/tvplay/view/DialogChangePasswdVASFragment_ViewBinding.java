/*
 * Connects DialogChangePasswdVASFragment to its layout. The constructor fills the five view fields
 * by id, failing if any is absent, and routes taps on the change button to changePassword. unbind
 * undoes both and can run only once.
 */
package com.valvatia.icom.tvplay.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class DialogChangePasswdVASFragment_ViewBinding implements Unbinder {
  private DialogChangePasswdVASFragment target;

  private View viewBtnChangePasswd;

  public DialogChangePasswdVASFragment_ViewBinding(final DialogChangePasswdVASFragment target, View source) {
    this.target = target;

    View view;
    target.edt_passwd_old = Utils.findRequiredViewAsType(source, R.id.edt_passwd_old, "field 'edt_passwd_old'", EditText.class);
    target.edt_passwd_new = Utils.findRequiredViewAsType(source, R.id.edt_passwd_new, "field 'edt_passwd_new'", EditText.class);
    target.edt_passwd_confirm = Utils.findRequiredViewAsType(source, R.id.edt_passwd_confirm, "field 'edt_passwd_confirm'", EditText.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_change_passwd, "field 'btn_change_passwd' and method 'changePassword'");
    target.btn_change_passwd = Utils.castView(view, R.id.btn_change_passwd, "field 'btn_change_passwd'", Button.class);
    // Kept so unbind can remove the listener from the same view after the fragment's field has
    // been nulled.
    viewBtnChangePasswd = view;
    // The debouncing listener ignores further clicks until the main thread has processed the
    // current one, so two taps delivered back to back send one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePassword();
      }
    });
  }

  @Override
  public void unbind() {
    DialogChangePasswdVASFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_passwd_old = null;
    target.edt_passwd_new = null;
    target.edt_passwd_confirm = null;
    target.tv_message = null;
    target.btn_change_passwd = null;

    // Detaching the listener stops a later tap on the view from calling into a fragment whose
    // fields are cleared.
    viewBtnChangePasswd.setOnClickListener(null);
    viewBtnChangePasswd = null;
  }
}
