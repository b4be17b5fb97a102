/*
 * Shows Channel entries as fixed-size tiles in a grid, each with a Glide-loaded image and a lock
 * icon when the channel's payment fields pass the check in onBindViewHolder. Tile width is the
 * screen width divided by the span count given at construction, and the height is two thirds of
 * that width. The backing list is shared with the caller and exposed in the public channels field.
 * addChannels, clearChannels and the getters all work on this list, and the two mutators notify
 * the RecyclerView.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.listener.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.ScreenUtils;
import com.valvatia.icom.tvplay.network.model.Channel;

import java.util.ArrayList;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {

    private Context context;
    public ArrayList<Channel> channels;
    private LayoutInflater inflater;
    private int itemWidth;
    private int itemHeight;
    private OnItemClickListener itemClickListener;
    /**
     * Item count before the latest addChannels, used only to find where the inserted range starts.
     */
    private int previousCount;

    public ChannelAdapter(Context context, ArrayList<Channel> channels, int spanCount) {
        this.context = context;
        this.channels = channels;
        inflater = LayoutInflater.from(context);
        // Integer division: with a 1920-pixel-wide screen and spanCount 5, itemWidth is 384 and
        // itemHeight is 384*2/3 = 256. A spanCount of 0 throws ArithmeticException.
        itemWidth = ScreenUtils.getScreenSize(context).x / spanCount;
        itemHeight = itemWidth * 2 / 3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_live, parent, false);
        // Every tile gets the same pixel size, which overrides the size of the layout's root.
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

        // Locked channels show a lock icon over the thumbnail
        if (channels.get(position).getPaymentType() >= 1 && channels.get(position).getPackageId() != 0 && channels.get(position).getPrice() > 0) {
            // All three conditions must hold: payment type at least 1, a nonzero package id and a
            // positive price. Otherwise the icon is set to GONE, which also resets a recycled
            // holder.
            holder.img_lock.setVisibility(View.VISIBLE);
        } else {
            holder.img_lock.setVisibility(View.GONE);
        }

        // Every bind starts a new load into a SimpleTarget. Because that target is not the
        // ImageView itself, the thumb keeps its previous drawable until one of the callbacks below
        // runs. A half-size thumbnail comes first.
        Glide.with(context)
                .load(channels.get(position).getImage())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                .apply(RequestOptions.fitCenterTransform())
                .thumbnail(0.5f)
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        holder.thumb.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        holder.thumb.setImageResource(R.mipmap.ic_no_image_16x9);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * Only the new range is notified: adding 3 channels to 10 gives start 10 and count 3, which
     * covers positions 10 to 12.
     */
    public void addChannels(ArrayList<Channel> channels) {
        previousCount = getItemCount();
        this.channels.addAll(channels);
        notifyItemRangeInserted(previousCount, getItemCount() - previousCount);
    }

    /**
     * The shared list is emptied in place, so the caller's list and the public field become empty
     * too.
     */
    public void clearChannels() {
        channels.clear();
        notifyDataSetChanged();
    }

    public ArrayList<Channel> getChannels() {
        return channels;
    }

    public Channel getChannel(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to getItemCount()-1.
        return channels.get(position);
    }

    public void setItemClickListener(OnItemClickListener _itemClickListener) {
        itemClickListener = _itemClickListener;
    }

    /**
     * ChannelAdapter$ViewHolder_ViewBinding fills thumb and img_lock when ButterKnife.bind runs.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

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
