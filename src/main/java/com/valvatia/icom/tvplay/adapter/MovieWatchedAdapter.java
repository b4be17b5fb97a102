/*
 * Lists watched movies as numbered rows, each with a title, a category name, a lock icon for paid
 * items and a thumbnail whose size is fixed once in the constructor from a third of the screen
 * width and the viewType ratio. RecyclerView calls onCreateViewHolder and onBindViewHolder, which
 * hand off to createItemViewHolder and bindItem. bindItem reads the shared movies list and starts
 * a Glide load for the thumbnail. addMovies and clearMovies change that same list and notify the
 * RecyclerView, and row clicks go to the listener set through setOnItemClickListener.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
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
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.smile.studio.libsmilestudio.util.ScreenUtils;
import com.valvatia.icom.tvplay.network.model.MenuType;
import com.valvatia.icom.tvplay.network.model.Movie;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Adapter for the list of watched movies.
 */

public class MovieWatchedAdapter extends RecyclerView.Adapter {
	/**
	 * Holds the very list passed to the constructor, so addMovies and clearMovies also change the
	 * caller's list.
	 */
	public ArrayList<Movie> movies;
	private Context context;
	private int viewType;
	private LayoutInflater inflater;
	private RequestManager imageLoader;
	private int itemWidth;
	private int itemHeight;

	/**
	 * Pads the one-based row number to two digits: position 0 shows "01", position 11 shows "12".
	 */
	private DecimalFormat numberFormat = new DecimalFormat("00");

	private int previousCount;
	private OnItemClickListener itemClickListener;

	public MovieWatchedAdapter(Context context, ArrayList<Movie> list, int viewType) {
		this.context = context;
		movies = list;
		inflater = LayoutInflater.from(this.context);
		imageLoader = Glide.with(this.context);

		// Integer division, e.g. a 1080 px wide screen gives 360.
		itemWidth = ScreenUtils.getScreenSize(context).x / 3;

		this.viewType = viewType;

		// 1: 16:9 thumbnails, 2: 3:4 thumbnails
		if (viewType == 1) {
			// 360 * 9 / 16 = 202; with 2 it is 360 * 4 / 3 = 480, and any other viewType leaves
			// itemHeight at 0.
			itemHeight = itemWidth * 9 / 16;
		} else if (viewType == 2) {
			itemHeight = itemWidth * 4 / 3;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((ViewHolder) holder, position);
	}

	public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		final View view = inflater.inflate(R.layout.custom_item_movie_watched, parent, false);
		return new ViewHolder(view);
	}

	public void bindItem(final ViewHolder holder, final int position) {

		// The listener keeps the position from this bind, and a click does nothing until a
		// listener has been set.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(view, position);
				}
			}
		});
		// Display Package Required
		if (movies.get(position).getCostLevel() >= 1 && movies.get(position).getPackageId() > 0) {
			holder.img_lock.setVisibility(View.VISIBLE);
		} else {
			holder.img_lock.setVisibility(View.INVISIBLE);
		}

		holder.tv_number.setText(numberFormat.format(position + 1));
		holder.tv_title.setText(movies.get(position).getTitle());

		// Cleared first so a recycled row never keeps the previous movie's country.
		holder.tv_country.setText("");
		try {
			if (!movies.get(position).getCategoryNames().isEmpty() && movies.get(position).getCategoryNames().size() > 0) {
				// Reads the second category; with only one, get(1) throws and the catch below
				// leaves the text empty.
				holder.tv_country.setText(movies.get(position).getCategoryNames().get(1).getName());
			}
		} catch (Exception e) {
			// missing category: the country text stays empty
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
		holder.thumb.setLayoutParams(params);
		imageLoader.load(movies.get(position).getThumbnail())
				.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
				.apply(RequestOptions.placeholderOf((viewType == MenuType.FILM.getValue()) ? R.mipmap.ic_no_image_3x4 : R.mipmap.ic_no_image_16x9))
				.apply(RequestOptions.errorOf((viewType == MenuType.FILM.getValue()) ? R.mipmap.ic_no_image_3x4 : R.mipmap.ic_no_image_16x9))
				.apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
				.apply(RequestOptions.fitCenterTransform())
				.thumbnail(0.5f)
				.into(holder.thumb);
	}

	@Override
	public int getItemCount() {
		return movies.size();
	}

	/**
	 * E.g. 10 rows plus 5 new ones notify an insert at index 10 of 5 items.
	 */
	public void addMovies(ArrayList<Movie> list) {
		previousCount = getItemCount();

		movies.addAll(list);

		notifyItemRangeInserted(previousCount, getItemCount() - previousCount);
	}

	public void clearMovies() {
		movies.clear();
		notifyDataSetChanged();
	}

	public Movie getMovie(int position) {
		return movies.get(position);
	}

	public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
		this.itemClickListener = mItemClickListener;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_number)
		TextView tv_number;
		@BindView(R.id.tv_title)
		TextView tv_title;
		@BindView(R.id.tv_country)
		TextView tv_country;
		@BindView(R.id.thumb)
		ImageView thumb;
		@BindView(R.id.img_lock)
		ImageView img_lock;

		ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
