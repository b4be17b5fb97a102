/*
 * Lists related Movie items in one row layout, each with a poster a third of the screen wide, a
 * lock icon, a title and a secondary line. The type given to the constructor fixes the poster
 * shape and its fallback image: 3:4 portrait for films, 16:9 otherwise. The secondary line shows
 * the second category name, replaced by the formatted publish date for stream media. The movies
 * list is the caller's object, grown by addMovies and emptied by clear, each notifying the
 * RecyclerView.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.DeviceUtils;
import com.valvatia.icom.tvplay.network.model.MenuType;
import com.valvatia.icom.tvplay.network.model.Movie;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MovieRelationAdapter extends RecyclerView.Adapter<MovieRelationAdapter.ViewHolder> {
    private Context context;
    public ArrayList<Movie> movies;

    private LayoutInflater inflater;
    private RequestManager glide;
    private OnItemClickListener onItemClickListener;

    /**
     * Row count before the latest addMovies call, used there to choose a full refresh or a range
     * insert.
     */
    private int previousCount;
    private int posterWidth, posterHeight;

    /**
     * Publish dates are read as yyyy-MM-dd'T'HH:mm:ss and shown as dd/MM/yyyy, both with the
     * default locale.
     */
    private DateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private DateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    private int type;

    public MovieRelationAdapter(Context context, ArrayList<Movie> movies, int type) {
        this.context = context;
        this.movies = movies;

        this.inflater = LayoutInflater.from(context);
        this.glide = Glide.with(context);

        // On a 1080-pixel-wide screen the poster is 360 wide, 480 high for films and 360 * 9 / 16
        // = 202 otherwise; multiplying first truncates only once.
        this.posterWidth = DeviceUtils.getScreenSize(context).x / 3;
        this.type = type;
        if (type == MenuType.FILM.getValue()) {
            this.posterHeight = this.posterWidth * 4 / 3;
        } else {
            this.posterHeight = this.posterWidth * 9 / 16;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_movie_relation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        // The lock shows only when cost level is at least 1 and package id is positive; both
        // branches set visibility because recycled holders keep the previous state.
        if (movies.get(position).getCostLevel() >= 1 && movies.get(position).getPackageId() > 0) {
            holder.image_lock.setVisibility(View.VISIBLE);
        } else {
            holder.image_lock.setVisibility(View.GONE);
        }
        holder.tv_title.setText(movies.get(position).getTitle());
        // The second category name (index 1) is shown. With fewer than two names the text is
        // cleared.
        if (!movies.get(position).getCategoryNames().isEmpty() && movies.get(position).getCategoryNames().size() > 1) {
            holder.tv_country.setText(movies.get(position).getCategoryNames().get(1).getName());
        } else {
            holder.tv_country.setText("");
        }
        // The thumb gets the constructor's poster size on every bind, as RelativeLayout params.
        holder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(posterWidth, posterHeight));
        // A custom target sets the drawable directly on success; on failure it lets the base class
        // handle it first, then shows the no-image icon matching the adapter's type, 3x4 for films
        // and 16x9 otherwise.
        glide.load(movies.get(position).getImage())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                .apply(RequestOptions.fitCenterTransform())
                .thumbnail(0.5f)
                .into(new DrawableImageViewTarget(holder.thumb) {
                    @Override
                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        holder.thumb.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        holder.thumb.setImageResource(type == MenuType.FILM.getValue() ? R.mipmap.ic_no_image_3x4 : R.mipmap.ic_no_image_16x9);
                    }
                });

        // This test reads each movie's own media type, not the adapter's type, and overwrites the
        // category text set above.
        if (movies.get(position).getMediaType() == MenuType.STREAM.getValue()) {
            try {
                holder.tv_country.setText(outputDateFormat.format(inputDateFormat.parse(movies.get(position).getPublished())));
            } catch (Exception ex) {
                // keep the previous text when the date can't be parsed
            }
        }
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public void addMovies(ArrayList<Movie> movies) {
        // With no rows before, the whole list is refreshed; with 10 rows plus 5 new ones, rows 10
        // to 14 are reported inserted (start 10, count 5).
        previousCount = getItemCount();
        this.movies.addAll(movies);
        if (previousCount == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(previousCount, getItemCount() - previousCount);
        }
    }

    public void clear() {
        // Empties the caller's list as well, as it is the same object.
        movies.clear();
        this.notifyDataSetChanged();
    }

    public Movie getMovie(int pos) {
        return movies.get(pos);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_country)
        TextView tv_country;
        @BindView(R.id.thumb)
        ImageView thumb;
        @BindView(R.id.image_lock)
        ImageView image_lock;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
