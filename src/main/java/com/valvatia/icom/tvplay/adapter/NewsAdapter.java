/*
 * Shows news items, stored as Movie objects, in a list or grid of a given column count, with an
 * optional large header item first. The constructor derives item and image sizes once from screen
 * width, columns and aspect ratio. getItemViewType picks one of four row styles,
 * createItemViewHolder inflates and sizes that style, and bindItem fills the title, a category or
 * description text, a publish date for stream items and a Glide thumbnail. addMovies and
 * clearMovies change the list shared with the caller and notify the RecyclerView.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.graphics.Point;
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
import com.smile.studio.libsmilestudio.recyclerview.OnItemClickListener;
import com.smile.studio.libsmilestudio.util.ScreenUtils;
import com.valvatia.icom.tvplay.network.model.AspectRatio;
import com.valvatia.icom.tvplay.network.model.MenuType;
import com.valvatia.icom.tvplay.network.model.Movie;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter {

	public ArrayList<Movie> movies;
	private Context context;
	private LayoutInflater inflater;
	private RequestManager imageLoader;
	private int itemWidth;
	private int itemHeight;
	private OnItemClickListener itemClickListener;
	private boolean showHeader;
	private int imageWidth;
	private int imageHeight;
	private int columns;

	/**
	 * Publish dates are read in this pattern with a literal T and shown as day/month/year; neither
	 * format sets a time zone, so the device default applies.
	 */
	private DateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	private DateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy");

	public NewsAdapter(Context context, ArrayList<Movie> list, boolean showHeader, int columns, AspectRatio aspectRatio) {
		this.context = context;
		movies = list;

		this.showHeader = showHeader;
		inflater = LayoutInflater.from(context);
		imageLoader = Glide.with(context);

		Point screen = ScreenUtils.getScreenSize(context);
		this.columns = columns;
		// Integer division of the screen width, e.g. 1080 px over 2 columns gives 540.
		itemWidth = screen.x / columns;
		if (aspectRatio.name().equals(AspectRatio.SIZE16x9.name())) {
			// With 2 columns on a 1080 px screen: 540 * 9 / 16 = 303.
			itemHeight = itemWidth * 9 / 16;
			imageWidth = itemWidth;
			imageHeight = imageWidth * 9 / 16;
		} else if (aspectRatio.name().equals(AspectRatio.SIZE3x4.name())) {
			// Height is 1.5 times the width here: 540 * 6 / 4 = 810. A ratio other than the two
			// handled leaves the heights and imageWidth at 0.
			itemHeight = itemWidth * 6 / 4;
			imageWidth = itemWidth;
			imageHeight = imageWidth * 6 / 4;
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
		View view = null;
		if (viewType == 1) {
			view = inflater.inflate(R.layout.custom_item_news_style_01, parent, false);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
			view.setLayoutParams(layoutParams);
		} else if (viewType == 2) {
			view = inflater.inflate(R.layout.custom_item_news_style_02, parent, false);
			// Style 2 rows get half the item height, e.g. 303 / 2 = 151.
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight / 2);
			view.setLayoutParams(layoutParams);
		} else if (viewType == 3) {
			view = inflater.inflate(R.layout.custom_item_news_style_03, parent, false);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, itemHeight);
			view.setLayoutParams(layoutParams);
		} else if (viewType == 4) {
			// Style 4 keeps the layout params that inflating against parent gives it.
			view = inflater.inflate(R.layout.custom_item_news_style_04, parent, false);
		}
		return new ViewHolder(view);
	}

	// With a header the first item uses the large layout; otherwise the layout depends on the column count
	@Override
	public int getItemViewType(int position) {
		// E.g. with a header, three items get styles 1, 2, 2; without it, a single column gives 3
		// for every item and more columns give 4.
		if (showHeader) {
			if (position == 0) {
				return 1;
			} else {
				return 2;
			}
		} else {
			if (columns == 1) {
				return 3;
			} else {
				return 4;
			}
		}
	}

	public void bindItem(ViewHolder holder, final int position) {
		// The click reports the position captured at bind time, and nothing happens before a
		// listener is set.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(view, position);
				}
			}
		});
		holder.thumb.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));
		holder.mark.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageHeight));

		holder.tv_title.setText(movies.get(position).getTitle());
		// A single column shows the first category name when one exists, otherwise the
		// description; wider grids always show the description.
		if (columns == 1) {
			if (!movies.get(position).getCategoryNames().isEmpty() && movies.get(position).getCategoryNames().size() >= 1) {
				holder.tv_category.setText(movies.get(position).getCategoryNames().get(0).getName());
			} else {
				holder.tv_category.setText(movies.get(position).getDescription());
			}
		} else {
			holder.tv_category.setText(movies.get(position).getDescription());
		}

		imageLoader.load(movies.get(position).getThumbnail())
				.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
				.apply(RequestOptions.placeholderOf(R.mipmap.ic_no_image_16x9))
				.apply(RequestOptions.errorOf(R.mipmap.ic_no_image_16x9))
				.apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
				.apply(RequestOptions.fitCenterTransform())
				.thumbnail(0.5f)
				.into(holder.thumb);

		// Stream items replace that text with the published date reprinted as dd/MM/yyyy; if the
		// date is missing or does not parse, the catch leaves the text set above.
		if (movies.get(position).getMediaType() == MenuType.STREAM.getValue()) {
			try {
				holder.tv_category.setText(outputDateFormat.format(inputDateFormat.parse(movies.get(position).getPublished())));
			} catch (Exception e) {
				// unparsable date: the category text stays
			}
		}
	}

	@Override
	public int getItemCount() {
		return movies.size();
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void addMovies(ArrayList<Movie> list) {
		// Null or empty input returns before notifying, so no empty insert is reported.
		if (list == null || list.isEmpty()) {
			return;
		}
		movies.addAll(list);
		// The inserted range starts at the old size: 10 rows plus 5 gives start 10, count 5.
		notifyItemRangeInserted(getItemCount() - list.size(), list.size());
	}

	public void clearMovies() {
		movies.clear();
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list itself, so edits made through it bypass the adapter's notifications.
	 */
	public ArrayList<Movie> getMovies() {
		return movies;
	}

	public Movie getMovie(int position) {
		return movies.get(position);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_title)
		TextView tv_title;
		@BindView(R.id.tv_category)
		TextView tv_category;
		@BindView(R.id.thumb)
		ImageView thumb;
		@BindView(R.id.mark)
		ImageView mark;

		ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
