/*
 * Shows movies in a RecyclerView where each cell is an equal share of the screen width and its
 * thumbnail height follows an aspect ratio. Binding shows a lock for priced items in a package,
 * sets the title and description, and loads the thumbnail, falling back to the main image, through
 * Glide. Each item fades in the first time its position is shown. Clicks go to an
 * OnItemClickListener set after construction, and addMovies appends to the same list that was
 * passed in.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.ConvertUtils;
import com.smile.studio.libsmilestudio.utils.ScreenUtils;
import com.valvatia.icom.tvplay.network.model.AspectRatio;
import com.valvatia.icom.tvplay.network.model.Movie;

import java.util.ArrayList;

public class VODAdapter extends RecyclerView.Adapter {

    /**
     * Public, and the same list the caller passed in; outside changes to it need a notify call to
     * reach the view.
     */
    public ArrayList<Movie> movies;
    private Context context;
    private LayoutInflater inflater;
    private RequestManager requestManager;
    private int itemWidth;
    private int itemHeight;
    /**
     * Start index of the last insertion made by addMovies.
     */
    private int previousItemCount;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastAnimatedPosition = -1;
    private int thumbWidth;
    private int thumbHeight;
    OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public VODAdapter(Context context, ArrayList<Movie> movies, int columns, AspectRatio aspectRatio) {
        this.context = context;
        this.movies = movies;
        this.inflater = LayoutInflater.from(context);
        this.requestManager = Glide.with(context);

        // Each item gets an equal share of the screen width. For example, 1080 px across 3 columns
        // gives 360 px per item. A columns value of 0 throws ArithmeticException.
        itemWidth = ScreenUtils.getScreenSize(context).x / columns;
        // For 16:9 and a 360 px cell, the thumbnail is 360 * 9 / 16 = 202 px high, since integer
        // division drops the .5, and 40 dp is added for the text. Any AspectRatio other than the
        // two handled leaves all sizes at 0.
        if (aspectRatio.name().equals(AspectRatio.SIZE16x9.name())) {
            itemHeight = itemWidth * 9 / 16 + ConvertUtils.dpToPx(context, 40);
            thumbWidth = itemWidth;
            thumbHeight = itemWidth * 9 / 16;
        } else if (aspectRatio.name().equals(AspectRatio.SIZE3x4.name())) {
            // For 3x4 and a 360 px cell, the thumbnail is 360 * 3 / 4 = 270 px high, with 80 dp
            // added for the text.
            itemHeight = itemWidth * 3 / 4 + ConvertUtils.dpToPx(context, 80);
            thumbWidth = itemWidth;
            thumbHeight = itemWidth * 3 / 4;
        }
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_vod_title_below_image, parent, false);
        // The cell width is fixed to the computed share, while the height wraps the content.
        view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(final ViewHolder holder, final int position) {
        // The click reports the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
        // The thumbnail gets its computed size on every bind. These RelativeLayout params assume
        // the thumbnail's parent is a RelativeLayout.
        holder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(thumbWidth, thumbHeight));

        // The lock needs both conditions to hold; for example, cost level 1 with package id 0
        // hides it.
        if (movies.get(position).getCostLevel() >= 1 && movies.get(position).getPackageId() > 0) {
            holder.img_lock.setVisibility(View.VISIBLE);
        } else {
            holder.img_lock.setVisibility(View.GONE);
        }


        holder.tv_title.setText(movies.get(position).getTitle());
        if (TextUtils.isEmpty(movies.get(position).getDescription())) {
            // INVISIBLE keeps the line's space, so cells without a description keep the same
            // height.
            holder.tv_description.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_description.setVisibility(View.VISIBLE);
        }
        holder.tv_description.setText(movies.get(position).getDescription());

        // An empty thumbnail URL falls back to getImage(), with the same placeholder, error image
        // and options.
        if (!TextUtils.isEmpty(movies.get(position).getThumbnail())) {
            requestManager
                    .load(movies.get(position).getThumbnail())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(R.mipmap.ic_no_image_16x9))
                    .apply(RequestOptions.errorOf(R.mipmap.ic_no_image_16x9))
                    .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                    .apply(RequestOptions.fitCenterTransform())
                    .thumbnail(0.5f)
                    .into(holder.thumb);
        } else {
            requestManager
                    .load(movies.get(position).getImage())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.placeholderOf(R.mipmap.ic_no_image_16x9))
                    .apply(RequestOptions.errorOf(R.mipmap.ic_no_image_16x9))
                    .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                    .apply(RequestOptions.fitCenterTransform())
                    .thumbnail(0.5f)
                    .into(holder.thumb);
        }

        animateItem(holder.itemView, position);
    }

    // Fades an item in the first time its position is shown.
    private void animateItem(View view, int position) {
        // Only positions beyond the furthest one animated so far fade in, so scrolling back shows
        // items without animation. Nothing resets the mark, not even addMovies.
        if (position > lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            lastAnimatedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return this.movies.size();
    }

    public void addMovies(ArrayList<Movie> movies) {
        // For example, 20 existing plus 10 new movies notifies the inserted range 20 to 29. An
        // empty list notifies zero items.
        previousItemCount = getItemCount();
        this.movies.addAll(movies);
        notifyItemRangeInserted(previousItemCount, movies.size());
    }

    public Movie getMovie(int position) {
        return this.movies.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_description)
        TextView tv_description;
        @BindView(R.id.thumb)
        ImageView thumb;
        @BindView(R.id.img_lock)
        ImageView img_lock;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
