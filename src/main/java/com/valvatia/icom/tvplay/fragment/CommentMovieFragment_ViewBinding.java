/*
 * Sets CommentMovieFragment's view fields to the views found by id in the inflated layout and
 * routes clicks on the send button to the fragment's onClick; unbind undoes all of it. unbind can
 * run only once per binding.
 */
package com.valvatia.icom.tvplay.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobifone.icom.tvplay.R;

public class CommentMovieFragment_ViewBinding implements Unbinder {
  private CommentMovieFragment target;

  private View btnSendView;

  public CommentMovieFragment_ViewBinding(final CommentMovieFragment target, View source) {
    this.target = target;

    View view;
    target.title_comment = Utils.findRequiredViewAsType(source, R.id.title_comment, "field 'title_comment'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.edt_input_comment = Utils.findRequiredViewAsType(source, R.id.edt_input_comment, "field 'edt_input_comment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", ImageView.class);
    btnSendView = view;
    // ButterKnife's debouncing listener filters rapid repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommentMovieFragment target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_comment = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.edt_input_comment = null;
    target.btn_send = null;

    // Removing the listener drops the button's reference to this binding and, through it, to the
    // fragment.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
