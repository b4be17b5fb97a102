/*
 * Holds the views of a top-level comment row: the same set as ViewHolderChild plus a RecyclerView
 * for its replies. It also keeps the layout manager and CommentAdapter2 that CommentAdapter
 * creates and assigns on every bind, so each row owns the list that shows its replies.
 */
package com.valvatia.icom.tvplay.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.mobifone.icom.tvplay.R;

public class ViewHolderParent extends RecyclerView.ViewHolder {
    @BindView(R.id.avatar_default)
    CircularImageView avatar_default;

    @BindView(R.id.avatar)
    ImageView avatar;

    @BindView(R.id.tv_username)
    TextView tv_username;

    @BindView(R.id.tv_timer_post_comment)
    TextView tv_timer_post_comment;

    @BindView(R.id.tv_comment)
    TextView tv_comment;

    @BindView(R.id.btn_sub_comment)
    TextView btn_sub_comment;

    @BindView(R.id.btn_like)
    TextView btn_like;

    @BindView(R.id.img_like)
    ImageView img_like;

    @BindView(R.id.tv_number_like)
    TextView tv_number_like;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * These two fields are not bound by ButterKnife; they stay null until the first bind sets
     * them.
     */
    LinearLayoutManager layoutManager;
    CommentAdapter2 childAdapter;

    public ViewHolderParent(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
