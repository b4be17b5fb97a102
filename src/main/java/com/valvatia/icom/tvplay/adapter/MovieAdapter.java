/*
 * Shows movie posters in a RecyclerView as fixed-size cells whose width is a share of the screen
 * and whose height follows a 16:9 or 3:4 ratio. bindItem sets a lock icon from cost level and
 * package id. It shows the title and a mark only for the selected position, hiding them again
 * after three seconds, and loads the poster through Glide into the cell's image view. The movies
 * list is shared with the caller and changed by appendItems and clearItems, which send the
 * matching notifications. Clicks go with their position to an optional listener.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.recyclerview.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.ScreenUtils;
import com.smile.studio.libsmilestudio.utils.ToastUtils;
import com.valvatia.icom.tvplay.network.model.AspectRatio;
import com.valvatia.icom.tvplay.network.model.Movie;

import java.util.ArrayList;

public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ViewHolder> {
    private Context context;
    public ArrayList<Movie> movies;
    private LayoutInflater inflater;
    private int itemWidth;
    private int itemHeight;
    private boolean aspectRatio16x9;
    private RequestManager imageLoader;
    /**
     * -1 means no cell is selected; bindItem compares each bound position with this value.
     */
    private int selectedPosition = -1;
    private OnItemClickListener clickListener;

    public MovieAdapter(Context context, ArrayList<Movie> movies, float divisor, AspectRatio aspectRatio) {
        this.context = context;
        this.movies = movies;
        inflater = LayoutInflater.from(context);
        imageLoader = Glide.with(context);

        // Example: a 1080-pixel-wide screen with divisor 3 gives width 360. 16:9 then gives height
        // 360*9/16 = 202 after integer division, and 3:4 gives 360*4/3 = 480. Any other ratio
        // leaves itemHeight at 0.
        itemWidth = (int) (ScreenUtils.getScreenSize(context).x / divisor);
        if (aspectRatio.name().equals(AspectRatio.SIZE16x9.name())) {
            aspectRatio16x9 = true;
            itemHeight = itemWidth * 9 / 16;

        } else if (aspectRatio.name().equals(AspectRatio.SIZE3x4.name())) {
            aspectRatio16x9 = false;
            itemHeight = itemWidth * 4 / 3;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_movie, parent, false);
        // Every cell gets the width and height computed in the constructor, replacing the layout's
        // own size.
        view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onClick(v, position);
            }
        });

        // Both conditions are needed: a cost level of 1 with package id 0 stays unlocked.
        if (movies.get(position).getCostLevel() >= 1 && movies.get(position).getPackageId() > 0) {
            holder.img_lock.setVisibility(View.VISIBLE);
        } else {
            holder.img_lock.setVisibility(View.GONE);
        }

        holder.tv_title.setText(movies.get(position).getTitle());

        // The Handler is created on the binding thread, so the reset runs on that thread's looper
        // 3000 ms later. It clears selectedPosition, so the next bind of this row hides the title.
        if (selectedPosition == position) {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.mark.setVisibility(View.VISIBLE);

            // hide the title and mark again after three seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectedPosition = -1;
                    holder.tv_title.setVisibility(View.GONE);
                    holder.mark.setVisibility(View.GONE);
                }
            }, 3000);
        } else {
            // Hiding the views in this branch resets holders reused from the selected row.
            holder.tv_title.setVisibility(View.GONE);
            holder.mark.setVisibility(View.GONE);
        }

        // load image bitmap
        imageLoader
                .load(movies.get(position).getImage())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                .apply(RequestOptions.fitCenterTransform())
                .thumbnail(0.5f)
                .into(new SimpleTarget<Drawable>() {
                    // thumbnail(0.5f) also requests a half-size image, so this can run twice,
                    // first with the smaller image and then with the full one.
                    @Override
                    public void onResourceReady(Drawable drawable, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        holder.thumb.setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // On a failed load a short toast appears and the 3x4 placeholder replaces
                        // the poster, whatever aspect ratio the adapter uses.
                        super.onLoadFailed(errorDrawable);
                        ToastUtils.show("--- Lỗi");
                        holder.thumb.setImageResource(R.mipmap.ic_no_image_3x4);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    /**
     * The local rangeStart holds the old size before addAll; e.g. 20 movies plus 10 notifies an
     * insert of 10 at index 20. movies.size() here is the parameter's size.
     */
    public void appendItems(ArrayList<Movie> movies) {
        int rangeStart = this.movies.size();
        this.movies.addAll(movies);
        notifyItemRangeInserted(rangeStart, movies.size());
    }

    public void clearItems() {
        movies.clear();
        notifyDataSetChanged();
    }

    /**
     * As with ArrayList.get, a position outside the list throws IndexOutOfBoundsException.
     */
    public Movie getMovie(int position) {
        return movies.get(position);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title) TextView tv_title;
        @BindView(R.id.thumb) ImageView thumb;
        @BindView(R.id.img_lock) ImageView img_lock;
        @BindView(R.id.mark) View mark;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
