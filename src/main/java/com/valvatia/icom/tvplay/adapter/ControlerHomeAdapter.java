/*
 * Lists Category entries as tiles of a pixel size the caller chooses, each with a title and a
 * black-tinted square icon loaded by Glide. Sizes, icon size and the click listener all come in
 * through the constructor. The category list is shared by reference through the public categories
 * field. Each bind sets the click handler, the text, the tint and the icon size, then starts a
 * Glide load straight into the ImageView.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.valvatia.icom.tvplay.network.model.Category;

import java.util.ArrayList;

public class ControlerHomeAdapter extends RecyclerView.Adapter<ControlerHomeAdapter.ViewHolder> {

    /**
     * Shared with the caller and never changed here, so whoever edits it must also notify the
     * adapter.
     */
    public ArrayList<Category> categories;

    private Context context;
    private LayoutInflater inflater;
    private RequestManager requestManager;

    private int itemWidth;
    private int itemHeight;
    private int thumbSize;

    private OnItemClickListener itemClickListener;

    public ControlerHomeAdapter(Context context, ArrayList<Category> categories, int itemWidth, int itemHeight, int thumbSize, OnItemClickListener itemClickListener) {
        this.context = context;
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);
        this.requestManager = Glide.with(context);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.thumbSize = thumbSize;
        // The listener may be null, in which case clicks do nothing.
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_controler_home, parent, false);
        // All tiles share the width and height passed in, replacing the size of the inflated root.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(itemWidth, itemHeight);
        view.setLayoutParams(lp);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, position);
            }
        });

        holder.tv_title.setText(categories.get(position).getName());
        holder.thumb.setColorFilter(context.getResources().getColor(R.color.black));
        // Sets a square of thumbSize pixels on each side, applied again on every bind.
        holder.thumb.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));

        // Loading straight into the ImageView lets Glide cancel the earlier load of a recycled
        // holder. The no-image picture shows while loading and on failure, and a half-size
        // thumbnail appears first.
        requestManager.load(categories.get(position).getImage())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.errorOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                .apply(RequestOptions.fitCenterTransform())
                .thumbnail(0.5f)
                .into(holder.thumb);

    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * ControlerHomeAdapter$ViewHolder_ViewBinding fills these fields when ButterKnife.bind runs.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.thumb)
        ImageView thumb;
        @BindView(R.id.tv_title)
        TextView tv_title;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
