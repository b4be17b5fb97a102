/*
 * Connects InfoProfileFragment to its layout. The constructor finds each required view, checks its
 * type and stores it in the fragment's field. It also gives the three action buttons listeners
 * that forward to the fragment's single onClick. unbind reverses this by clearing every field and
 * listener, and it may run only once per binder.
 */
package com.valvatia.icom.tvplay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.mobifone.icom.tvplay.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class InfoProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private InfoProfileFragment target;

  /**
   * The three button views are kept here so unbind can remove their click listeners after the
   * fragment's own fields are cleared.
   */
  private View viewChangePasswd;

  private View viewBuyPacket;

  private View viewUpdateProfile;

  public InfoProfileFragment_ViewBinding(final InfoProfileFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the given description if the id is absent from the layout or the
    // view has a different type. A layout change therefore fails at bind time instead of leaving a
    // null field.
    target.avatar_default = Utils.findRequiredViewAsType(source, R.id.avatar_default, "field 'avatar_default'", CircularImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    // Looked up once as a plain View, so the same object is cast into the field and also receives
    // the listener.
    view = Utils.findRequiredView(source, R.id.btn_change_passwd, "field 'btn_change_passwd' and method 'onClick'");
    target.btn_change_passwd = Utils.castView(view, R.id.btn_change_passwd, "field 'btn_change_passwd'", TextView.class);
    viewChangePasswd = view;
    // DebouncingOnClickListener drops a click that arrives while the previous one is still being
    // handled, so rapid taps do not start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_packet, "field 'btn_buy_packet' and method 'onClick'");
    target.btn_buy_packet = Utils.castView(view, R.id.btn_buy_packet, "field 'btn_buy_packet'", TextView.class);
    viewBuyPacket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update_profile, "field 'btn_update_profile' and method 'onClick'");
    target.btn_update_profile = Utils.castView(view, R.id.btn_update_profile, "field 'btn_update_profile'", ImageView.class);
    viewUpdateProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.shimmer = Utils.findRequiredViewAsType(source, R.id.shimmer_text, "field 'shimmer'", ShimmerLayout.class);
  }

  @Override
  public void unbind() {
    InfoProfileFragment target = this.target;
    // A second call fails here before it can touch the already cleared button references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar_default = null;
    target.avatar = null;
    target.tv_username = null;
    target.tv_sex = null;
    target.tv_birthday = null;
    target.tv_address = null;
    target.tv_phone = null;
    target.tv_email = null;
    target.btn_change_passwd = null;
    target.btn_buy_packet = null;
    target.btn_update_profile = null;
    target.shimmer = null;

    // Removing the listeners drops the anonymous listener objects that hold the fragment, so the
    // button views no longer keep it reachable.
    viewChangePasswd.setOnClickListener(null);
    viewChangePasswd = null;
    viewBuyPacket.setOnClickListener(null);
    viewBuyPacket = null;
    viewUpdateProfile.setOnClickListener(null);
    viewUpdateProfile = null;
  }
}
