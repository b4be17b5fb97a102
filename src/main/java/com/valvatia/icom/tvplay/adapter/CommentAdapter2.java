/*
 * Shows the replies under one parent comment as a RecyclerView list, each row inflated from the
 * sub-comment layout. Binding fills in the name, a relative posting time, the text, an avatar and
 * the like count, and wires the reply button and the long press to the CommentClickListener,
 * together with the parent's index. The like button calls the comment service directly and, from
 * the server's reply, updates both the Comment object in the list and the row. The adapter reads
 * and changes the caller's list in place, and all rows share one Glide request manager.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.date.TimeUtils;
import com.smile.studio.libsmilestudio.utils.NumberFormatter;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.model.AppContext;
import com.valvatia.icom.tvplay.network.api.TvPlayService;
import com.valvatia.icom.tvplay.network.model.Comment;
import com.valvatia.icom.tvplay.network.response.ApiResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CommentAdapter2 extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference: like results are written into these Comment objects, and getItemCount
     * reads the list's size on every call.
     */
    private ArrayList<Comment> items;
    private CommentClickListener listener;
    private LayoutInflater inflater;
    /**
     * Glide request manager bound to the context, used only for the URL avatar of comments without
     * a name.
     */
    private RequestManager requestManager;
    /**
     * Index of the parent comment these replies belong to, passed back with every reply tap and
     * long press so the listener can tell which list fired.
     */
    private int parentPosition;
    /**
     * The creation date must match this pattern: hours:minutes, then day-month-year.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd-MM-yyyy");

    public CommentAdapter2(Context context, int parentPosition, ArrayList<Comment> items, CommentClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.parentPosition = parentPosition;
        inflater = LayoutInflater.from(context);
        requestManager = Glide.with(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so viewType is ignored and every holder is a ViewHolderChild.
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes ViewHolderChild holders.
        bindChildViewHolder((ViewHolderChild) holder, position);
    }

    public ViewHolderChild createChildViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_sub_comment, parent, false);
        return new ViewHolderChild(view);
    }

    public void bindChildViewHolder(final ViewHolderChild holder, final int position) {

        holder.btn_sub_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(parentPosition, position, items.get(position), holder);
                }
            }
        });

        // Returning true consumes the long press, so no ordinary click follows it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onReplyLongClick(parentPosition, position, items.get(position), holder);
                }
                return true;
            }
        });

        holder.btn_sub_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(parentPosition, position, items.get(position), holder);
                }
            }
        });

        // The request carries only the comment id; the direction of the change is taken from the
        // reply's comment, not from the button's current state.
        holder.btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.getInstance()
                        .commentRetrofit.create(TvPlayService.class)
                        .likeComment(items.get(position).getId())
                        .enqueue(new Callback<ApiResponse<Comment>>() {
                            @Override
                            public void onResponse(Call<ApiResponse<Comment>> call, Response<ApiResponse<Comment>> response) {
                                try {
                                    // A reply without a body, as Retrofit gives for an error
                                    // status, makes the next line throw and ends in the error
                                    // toast below.
                                    ApiResponse<Comment> apiResponse = response.body();
                                    ToastUtils.show(context, apiResponse.getMessage());
                                    items.get(position).setUserLike(!items.get(position).isUserLike());
                                    holder.tv_number_like.setText(String.valueOf(items.get(position).getLikes()));

                                    // The count moves by one in the direction the reply gives:
                                    // with 4 likes, a reply marked liked sets 5 and one marked not
                                    // liked sets 3.
                                    int numberLike = items.get(position).getLikes();
                                    if (apiResponse.getData().isUserLike()) {
                                        items.get(position).setLikes(numberLike + 1);
                                    } else {
                                        items.get(position).setLikes(numberLike - 1);
                                    }
                                    holder.tv_number_like.setText(context.getString(R.string.number_like, NumberFormatter.format(items.get(position).getLikes())));
                                    // Icon and count visibility follow the new count, so the last
                                    // unlike hides both.
                                    updateLikeState(holder, apiResponse.getData().isUserLike(), position);
                                } catch (Exception e) {
                                    ToastUtils.show("Lỗi: " + e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<ApiResponse<Comment>> call, Throwable t) {
                                // A transport failure leaves the comment and the row unchanged.
                                ToastUtils.show("Lỗi: " + t.getMessage());
                            }
                        });
            }
        });
        holder.tv_username.setText(items.get(position).getName());
        long createdDate = 0;
        try {
            // When the date does not match the pattern, createdDate stays 0 and the time shown is
            // measured from the epoch.
            createdDate = dateFormat.parse(items.get(position).getDateCreated()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Measured against the clock at bind time, so the text only changes when the row is bound
        // again.
        long currentTime = System.currentTimeMillis();
        CharSequence time = TimeUtils.getRelativeTime(createdDate, currentTime, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL, context);
        holder.tv_timer_post_comment.setText(time);
        holder.tv_comment.setText(items.get(position).getContent());

        // A named comment gets a round letter avatar; only a comment with no name falls back to
        // loading its avatar URL.
        if (!TextUtils.isEmpty(items.get(position).getName())) {
            String firstCharacter = String.valueOf(items.get(position).getName().charAt(0)).toUpperCase();
            TextDrawable drawable;
            try {
                // Looks up a color resource named exactly the upper-cased first letter, e.g. a
                // name starting with 't' looks up a color named 'T'. getIdentifier gives 0 when no
                // such resource exists, and getColor(0) then throws NotFoundException, which
                // selects the red fallback.
                int colorResourceId = context.getResources().getIdentifier(firstCharacter, "color", context.getPackageName());
                drawable = TextDrawable.builder().buildRound(firstCharacter, context.getResources().getColor(colorResourceId));

            } catch (Resources.NotFoundException e) {
                int colorResourceId = context.getResources().getIdentifier("red", "color", context.getPackageName());
                drawable = TextDrawable.builder().buildRound(firstCharacter, context.getResources().getColor(colorResourceId));
            }
            holder.avatar.setImageDrawable(drawable);
            // Exactly one of the two avatar views is visible, since a recycled row may have shown
            // the other kind.
            holder.avatar_default.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
        } else {
            // The placeholder and the error image are the same blank square, so a missing or
            // failed URL looks like one still loading; a half-size thumbnail is shown first.
            requestManager
                    .load(items.get(position).getAvatar())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(com.facebook.R.drawable.com_facebook_profile_picture_blank_square))
                    .apply(RequestOptions.errorOf(com.facebook.R.drawable.com_facebook_profile_picture_blank_square))
                    .apply(RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888))
                    .apply(RequestOptions.fitCenterTransform())
                    .thumbnail(0.5f)
                    .into(holder.avatar_default);
            holder.avatar_default.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.GONE);
        }

        // Run on every bind because rows are recycled and would otherwise keep the previous
        // comment's icon and visibility.
        updateLikeState(holder, items.get(position).isUserLike(), position);
        holder.tv_number_like.setText(context.getString(R.string.number_like, NumberFormatter.format(items.get(position).getLikes())));

    }

    /**
     * Visibility follows the count and the icon follows isLike; INVISIBLE rather than GONE keeps
     * the row's space when the count reaches zero.
     */
    private void updateLikeState(ViewHolderChild holder, boolean isLike, int position) {
        if (items.get(position).getLikes() > 0) {
            holder.img_like.setImageResource(R.drawable.ic_like);
            holder.img_like.setVisibility(View.VISIBLE);
            holder.tv_number_like.setVisibility(View.VISIBLE);
        } else {
            holder.img_like.setVisibility(View.INVISIBLE);
            holder.tv_number_like.setVisibility(View.INVISIBLE);
        }
        if (isLike) {
            holder.img_like.setImageResource(R.drawable.ic_liked);
        } else {
            holder.img_like.setImageResource(R.drawable.ic_like);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
