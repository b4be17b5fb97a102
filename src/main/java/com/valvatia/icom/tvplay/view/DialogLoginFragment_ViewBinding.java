/*
 * Connects a DialogLoginFragment to its inflated layout. The constructor finds each view by id,
 * casts it to the field's type and assigns it. For the five clickable views it also installs a
 * listener that forwards to target.onClick. A missing or wrongly typed view makes Utils throw, and
 * the quoted description names the field. unbind reverses all of this and may run only once.
 */
package com.valvatia.icom.tvplay.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.mobifone.icom.tvplay.R;

public class DialogLoginFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a second unbind is detected.
   */
  private DialogLoginFragment target;

  /**
   * The clickable views are kept here, apart from the fragment's fields, so unbind can still
   * remove their listeners after those fields are nulled.
   */
  private View viewBtnClose;

  private View viewBtnRegister;

  private View viewBtnRecovery;

  private View viewBtnLogin;

  private View viewAvatar;

  public DialogLoginFragment_ViewBinding(final DialogLoginFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'onClick'");
    target.btn_close = Utils.castView(view, R.id.btn_close, "field 'btn_close'", ImageView.class);
    viewBtnClose = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // on login sends only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'onClick'");
    target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", TextView.class);
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recovery, "field 'btn_recovery' and method 'onClick'");
    target.btn_recovery = Utils.castView(view, R.id.btn_recovery, "field 'btn_recovery'", TextView.class);
    viewBtnRecovery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in a single call.
    target.edt_passwd = Utils.findRequiredViewAsType(source, R.id.edt_passwd, "field 'edt_passwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", TextView.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.chb_write_passwd = Utils.findRequiredViewAsType(source, R.id.chb_write_passwd, "field 'chb_write_passwd'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onClick'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", CircularImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", EditText.class);
  }

  @Override
  public void unbind() {
    DialogLoginFragment target = this.target;
    // A second call fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.btn_close = null;
    target.btn_register = null;
    target.btn_recovery = null;
    target.edt_passwd = null;
    target.btn_login = null;
    target.chb_write_passwd = null;
    target.avatar = null;
    target.edt_phone = null;

    // Removing the listeners drops the views' references back to the fragment.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
    viewBtnRecovery.setOnClickListener(null);
    viewBtnRecovery = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
  }
}
