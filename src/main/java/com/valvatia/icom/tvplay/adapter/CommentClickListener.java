/*
 * Receives taps and long presses on comments; reply events carry the parent's index as well as the
 * reply's own.
 */
package com.valvatia.icom.tvplay.adapter;

import com.valvatia.icom.tvplay.network.model.Comment;

public interface CommentClickListener {
    void onReplyClick(int parentPosition, int position, Comment comment, ViewHolderChild holder);

    void onParentClick(int position, Comment comment, ViewHolderParent holder);

    void onReplyLongClick(int parentPosition, int position, Comment comment, ViewHolderChild holder);

    void onParentLongClick(int position, Comment comment, ViewHolderParent holder);
}
