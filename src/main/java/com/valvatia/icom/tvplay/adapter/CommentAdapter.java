/*
 * Shows top-level comments in a RecyclerView, where each row holds its own nested RecyclerView of
 * replies driven by CommentAdapter2. Binding fills a ViewHolderParent with the name, relative post
 * time, text, a letter or image avatar and the like count. It also wires the reply, long-press and
 * like actions. Reply and long-press go to the CommentClickListener, while like calls the like
 * endpoint through Retrofit and then updates the stored Comment and the row. The list given to the
 * constructor is stored, not copied, so the add, remove and clear methods change the caller's list
 * and then notify the RecyclerView.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import retrofit2.Response;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.date.RelativeTimeUtils;
import com.smile.studio.libsmilestudio.utils.ConvertUtils;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.Comment;
import com.valvatia.icom.tvplay.network.response.ApiResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private RequestManager requestManager;
    private ArrayList<Comment> comments;
    private CommentClickListener listener;
    /**
     * Parses creation times written as hour:minute followed by day-month-year. SimpleDateFormat is
     * not thread-safe, and this instance is used only inside bindViewHolder.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd-MM-yyyy");

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever returns ViewHolderParent.
        bindViewHolder(((ViewHolderParent) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CommentAdapter(Context context, ArrayList<Comment> comments, CommentClickListener listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        // The Glide request manager follows the lifecycle of the given context.
        this.requestManager = Glide.with(context);
    }

    public ViewHolderParent createItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever viewType is.
        View view = inflater.inflate(R.layout.custom_item_comment, parent, false);
        return new ViewHolderParent(view);
    }

    /**
     * Each listener captures the position from bind time, so a click refers to that index. The
     * list must be rebound before positions shift, which the notify calls in the add and remove
     * methods trigger.
     */
    public void bindViewHolder(final ViewHolderParent holder, final int position) {
        // The reply button hands the index, the comment and this holder to the listener. Clicks do
        // nothing when no listener was given.
        holder.btn_sub_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onParentClick(position, comments.get(position), holder);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onParentLongClick(position, comments.get(position), holder);
                }
                // Returning true consumes the long press even without a listener, so no click
                // follows it.
                return true;
            }
        });

        holder.btn_sub_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onParentClick(position, comments.get(position), holder);
                }
            }
        });

        holder.btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A service is created from the app-wide Retrofit instance on each click, and the
                // result is handled asynchronously in the callback below.
                AppContext.getInstance().retrofit.create(TvPlayService.class).likeComment(comments.get(position).getId()).enqueue(new retrofit2.Callback<ApiResponse<Comment>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<Comment>> call, Response<ApiResponse<Comment>> response) {
                        try {
                            // Any exception here, such as a null body on an error status or
                            // missing data, falls into the catch below and is shown as a toast.
                            ApiResponse<Comment> responseData = response.body();
                            ToastUtils.show(context, responseData.getMessage());
                            // Flips the locally stored like flag for this comment.
                            comments.get(position).setUserLike(!comments.get(position).isUserLike());

                            if (holder.getAdapterPosition() == position)
                                holder.tv_number_like.setText(String.valueOf(comments.get(position).getLikes()));

                            // Adjusts the count by the state the server reports. For example, 4
                            // likes become 5 if the server says the user now likes the comment, or
                            // 3 if it says not.
                            int newLikeValue = comments.get(position).getLikes();
                            if (responseData.getData().isUserLike()) {
                                newLikeValue += 1;
                                comments.get(position).setLikes(newLikeValue);
                            } else {
                                newLikeValue -= 1;
                                comments.get(position).setLikes(newLikeValue);
                            }
                            // A row that now shows another comment keeps it; this one is shown on its next bind.
                            if (holder.getAdapterPosition() == position) {
                                // The count is formatted through the number_like string resource,
                                // the same as in a normal bind.
                                holder.tv_number_like.setText(context.getString(R.string.number_like, ConvertUtils.formatNumber(comments.get(position).getLikes())));
                                updateLikeState(holder, responseData.getData().isUserLike(), position);
                            }
                        } catch (Exception e) {
                            ToastUtils.show("Lỗi: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<Comment>> call, Throwable t) {
                        // Transport failures only show the throwable's message; the comment and
                        // the row stay unchanged.
                        ToastUtils.show("Lỗi: " + t.getMessage());
                    }
                });
            }
        });

        holder.tv_username.setText(comments.get(position).getName());

        // If parsing fails, createdDate stays 0, so the relative time is measured from the epoch.
        long createdDate = 0;
        try {
            createdDate = dateFormat.parse(comments.get(position).getDateCreated()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Passes the current time, a one-second minimum resolution and abbreviated formatting
        // flags to RelativeTimeUtils.
        holder.tv_timer_post_comment.setText(RelativeTimeUtils.getRelativeTime(createdDate, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL, context));
        holder.tv_comment.setText(comments.get(position).getContent());
        // A non-empty name gets a letter avatar; only a comment without a name loads its avatar
        // image.
        if (!TextUtils.isEmpty(comments.get(position).getName())) {
            com.amulyakhare.textdrawable.TextDrawable drawable = null;
            // Uses the first character, uppercased; for example "minh" gives "M".
            String firstCharacter = String.valueOf(comments.get(position).getName().charAt(0)).toUpperCase();
            // Letter avatar tinted by a color resource named after the first letter, red if none exists.
            try {
                // getIdentifier returns 0 when no color has that name, and getColor(0) then throws
                // the NotFoundException handled below.
                int colorRes = context.getResources().getIdentifier(firstCharacter, "color", context.getPackageName());
                drawable = com.amulyakhare.textdrawable.TextDrawable.builder().buildRound(firstCharacter, context.getResources().getColor(colorRes));
            } catch (Resources.NotFoundException e) {
                int colorRes = context.getResources().getIdentifier("red", "color", context.getPackageName());
                drawable = com.amulyakhare.textdrawable.TextDrawable.builder().buildRound(firstCharacter, context.getResources().getColor(colorRes));
            }

            holder.avatar.setImageDrawable(drawable);
            // Both avatar views are toggled on every bind, so a recycled row never shows the
            // avatar from its previous comment.
            holder.avatar_default.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
        } else {
            // The same blank profile drawable serves as placeholder and error image, and both the
            // original and transformed images are cached on disk.
            requestManager.load(comments.get(position).getAvatar())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(com.facebook.R.drawable.com_facebook_profile_picture_blank_square))
                    .apply(RequestOptions.errorOf(com.facebook.R.drawable.com_facebook_profile_picture_blank_square))
                    .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                    .apply(RequestOptions.fitCenterTransform())
                    .thumbnail(0.5f)
                    .into(holder.avatar_default);

            holder.avatar_default.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.GONE);
        }


        // The like icon and count are restored from the model on every bind, because holders are
        // reused across comments.
        updateLikeState(holder, comments.get(position).isUserLike(), position);
        holder.tv_number_like.setText(context.getString(R.string.number_like, ConvertUtils.formatNumber(comments.get(position).getLikes())));

        //Child
        holder.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.recyclerView.setLayoutManager(holder.layoutManager);
        holder.childAdapter = new CommentAdapter2(context, position, comments.get(position).getChildren(), listener);
        holder.recyclerView.setAdapter(holder.childAdapter);
        // With nested scrolling off, the reply list moves with the outer list.
        // setHasFixedSize(false) lets its height follow the number of replies.
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setHasFixedSize(false);
    }

    /**
     * Hides the icon and count with INVISIBLE, which keeps their space, when the count is 0. The
     * final icon image is chosen by isLiked alone.
     */
    private void updateLikeState(ViewHolderParent holder, boolean isLiked, int position) {
        if (comments.get(position).getLikes() > 0) {
            holder.img_like.setImageResource(R.drawable.ic_like);
            holder.img_like.setVisibility(View.VISIBLE);
            holder.tv_number_like.setVisibility(View.VISIBLE);
        } else {
            holder.img_like.setVisibility(View.INVISIBLE);
            holder.tv_number_like.setVisibility(View.INVISIBLE);
        }

        if (isLiked) {
            holder.img_like.setImageResource(R.drawable.ic_liked);
        } else {
            holder.img_like.setImageResource(R.drawable.ic_like);
        }
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    public void addComment(Comment comment) {
        // Inserts at the top, which shifts every position. A full refresh rebinds all rows, so
        // their captured positions are updated too.
        this.comments.add(0, comment);
        notifyDataSetChanged();
    }

    public void addComments(ArrayList<Comment> comments) {
        // An empty list changes nothing and sends no notification. For example, 10 existing plus 5
        // new comments notifies the inserted range 10 to 14.
        if (!comments.isEmpty()) {
            int start = this.comments.size();
            this.comments.addAll(comments);
            notifyItemRangeInserted(start, comments.size());
        }
    }

    public void addReply(int position, Comment comment) {
        // Appends the reply to the parent's children and rebinds from that row on, which gives the
        // row a new CommentAdapter2 with the updated children.
        this.comments.get(position).getChildren().add(comment);
        notifyItemRangeChanged(position, getItemCount());
    }

    public void removeComment(int position) {
        this.comments.remove(position);
        // A full refresh is needed because every later position shifts down by one.
        notifyDataSetChanged();
    }

    public void removeReply(int parentPosition, int replyPosition) {
        this.comments.get(parentPosition).getChildren().remove(replyPosition);
        // Only the parent row is rebound; that rebuilds its child adapter without the removed
        // reply.
        notifyItemChanged(parentPosition);
    }

    public void clear() {
        this.comments.clear();
        notifyDataSetChanged();
    }

    public Comment getComment(int position) {
        return this.comments.get(position);
    }
}
