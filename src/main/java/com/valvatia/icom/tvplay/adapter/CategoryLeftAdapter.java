/*
 * Feeds a RecyclerView with Category rows, each showing a title, a white-tinted icon and an
 * optional separator line. Entries whose isCategory() is false are still counted and bound, but
 * they are created as hidden zero-size rows, so positions match the backing list. Row 0 gets a
 * fixed home icon, and every other row loads its image through the one Glide RequestManager made
 * in the constructor. Clicks report the bound position to the listener given to
 * setItemClickListener.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.valvatia.icom.tvplay.network.model.Category;

import java.util.ArrayList;

public class CategoryLeftAdapter extends RecyclerView.Adapter<CategoryLeftAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private RequestManager requestManager;
    /**
     * Held by reference and not copied, so addCategories also grows the caller's list.
     */
    private ArrayList<Category> categories;
    /**
     * May be null, and clicks are ignored until a listener is set.
     */
    OnItemClickListener itemClickListener;

    public CategoryLeftAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
        requestManager = Glide.with(context);
    }

    /**
     * Appends and redraws every row, so view types are recomputed for all positions.
     */
    public void addCategories(ArrayList<Category> categories) {
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 gives a visible row and type 0 a hidden one; onCreateViewHolder reads exactly
        // these two values.
        if (categories.get(position).isCategory()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public CategoryLeftAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_parent_category, parent, false);
        // Entries of view type 0 are collapsed to an invisible zero-size row
        if (viewType == 1) {
            view.setVisibility(View.VISIBLE);
            // New layout params replace the inflated root's params for every created view, so the
            // row size is set here.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view.setVisibility(View.GONE);
            view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryLeftAdapter.ViewHolder holder, final int position) {
        // Each bind sets a new listener, which replaces the one left from the holder's previous
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, position);
            }
        });

        // Only the second-to-last row shows the separator: with 5 items that is position 3. With
        // one item the index is -1, so no row shows it.
        if (position == getItemCount() - 2) {
            holder.line_space.setVisibility(View.VISIBLE);
        } else {
            holder.line_space.setVisibility(View.GONE);
        }

        holder.tv_title.setText(categories.get(position).getName());
        // The white tint applies to the home icon and to loaded images alike.
        holder.thumb.setColorFilter(Color.WHITE);

        // Row 0 stays visible without an image because it uses the home drawable below. Other rows
        // with a null image become INVISIBLE, so they keep their space.
        if (categories.get(position).getImage() == null && position != 0) {
            holder.thumb.setVisibility(View.INVISIBLE);
        } else {
            holder.thumb.setVisibility(View.VISIBLE);
        }

        if (position == 0) {
            // Cancels any Glide load still tied to this recycled ImageView, so a late result
            // cannot replace the home icon.
            requestManager.clear(holder.thumb);
            holder.thumb.setImageResource(R.drawable.ic_home_dialog_docker);
        } else {
            RequestBuilder<Drawable> request = requestManager.load(categories.get(position).getImage());
            // These options are applied to the request
            request.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888));
            // The custom target sets the drawable by hand when the load succeeds and shows the
            // error drawable Glide passes in when it fails. thumbnail(0.5f) first shows the same
            // image loaded at half size.
            request.apply(RequestOptions.fitCenterTransform()).thumbnail(0.5f).into(new DrawableImageViewTarget(holder.thumb) {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    holder.thumb.setImageDrawable(errorDrawable);
                }

                @Override
                public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    holder.thumb.setImageDrawable(resource);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Hidden entries count too, since they still occupy positions.
        return categories.size();
    }

    public void setItemClickListener(OnItemClickListener _itemClickListener) {
        itemClickListener = _itemClickListener;
    }

    /**
     * ButterKnife.bind finds CategoryLeftAdapter$ViewHolder_ViewBinding, which fills these
     * package-private fields by id.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.line_space)
        ImageView line_space;
        @BindView(R.id.thumb)
        ImageView thumb;
        @BindView(R.id.tv_title)
        TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
