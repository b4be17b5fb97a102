/*
 * Looks up the main activity's drawer, menu and profile views in a source view and stores them on
 * the activity. It also attaches click handlers that all forward to the activity's single onClick.
 * The views that get listeners are kept here as well, so unbind can detach the listeners after
 * nulling the activity's fields. Unbind may run only once; a second call throws.
 */
package com.valvatia.icom.tvplay.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.pedrovgs.DraggableView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.view.CustomSlidingPaneLayout;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These are the views that received click listeners, kept only so unbind can remove those
   * listeners.
   */
  private View btnNotAccountView;
  private View avatarView;
  private View btnLoginView;
  private View btnExitView;
  private View btnPaymentView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.draggableView = Utils.findRequiredViewAsType(source, R.id.draggableView, "field 'draggableView'", DraggableView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mSlidingPaneLayout = Utils.findRequiredViewAsType(source, R.id.slidingPaneLayout, "field 'mSlidingPaneLayout'", CustomSlidingPaneLayout.class);
    target.recyclerViewSubCategory = Utils.findRequiredViewAsType(source, R.id.recyclerViewSubCategory, "field 'recyclerViewSubCategory'", RecyclerView.class);
    View view;
    // This button and btn_login use a plain lookup, so layouts may omit them; their listener and
    // saved view are set only when the view is found.
    view = source.findViewById(R.id.btn_not_account);
    target.btn_not_account = Utils.castView(view, R.id.btn_not_account, "field 'btn_not_account'", TextView.class);
    if (view != null) {
      btnNotAccountView = view;
      // The debouncing listener drops rapid repeat clicks; target.onClick receives the clicked
      // view and must tell the five clickable views apart by it.
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    // This is an optional lookup: avatar_default may be null when the layout lacks it, and it gets
    // no listener.
    target.avatar_default = Utils.findOptionalViewAsType(source, R.id.avatar_default, "field 'avatar_default'", CircularImageView.class);
    // Avatar, btn_exit and btn_payment are required and always get listeners, which is why unbind
    // clears them without null checks.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = source.findViewById(R.id.btn_login);
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", TextView.class);
    if (view != null) {
      btnLoginView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'btn_exit'");
    target.btn_exit = Utils.castView(view, R.id.btn_exit, "field 'btn_exit'", ImageView.class);
    btnExitView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layout_menu_profile_login = Utils.findRequiredViewAsType(source, R.id.layout_menu_profile_login, "field 'layout_menu_profile_login'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_payment, "field 'btn_payment'");
    target.btn_payment = Utils.castView(view, R.id.btn_payment, "field 'btn_payment'", TextView.class);
    btnPaymentView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layout_menu_profile_not_login = Utils.findRequiredViewAsType(source, R.id.layout_menu_profile_not_login, "field 'layout_menu_profile_not_login'", LinearLayout.class);
    target.shimmer_text = Utils.findRequiredViewAsType(source, R.id.shimmer_text, "field 'shimmer_text'", ShimmerLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail fast instead of nulling the
    // fields twice.
    this.target = null;

    // Every bound field is reset to null, whether its lookup was required or optional.
    target.draggableView = null;
    target.toolbar = null;
    target.mSlidingPaneLayout = null;
    target.recyclerViewSubCategory = null;
    target.btn_not_account = null;
    target.avatar_default = null;
    target.avatar = null;
    target.btn_login = null;
    target.tv_username = null;
    target.btn_exit = null;
    target.layout_menu_profile_login = null;
    target.btn_payment = null;
    target.layout_menu_profile_not_login = null;
    target.shimmer_text = null;

    // These null checks match the plain lookups in the constructor, since those two views were
    // saved only if they were found.
    if (btnNotAccountView != null) {
      btnNotAccountView.setOnClickListener(null);
      btnNotAccountView = null;
    }
    avatarView.setOnClickListener(null);
    avatarView = null;
    if (btnLoginView != null) {
      btnLoginView.setOnClickListener(null);
      btnLoginView = null;
    }
    btnExitView.setOnClickListener(null);
    btnExitView = null;
    // Removing the listeners drops the reference each view held, through its listener, to the
    // activity.
    btnPaymentView.setOnClickListener(null);
    btnPaymentView = null;
  }
}
