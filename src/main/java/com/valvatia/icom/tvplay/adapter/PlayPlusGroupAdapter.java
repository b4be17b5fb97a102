/*
 * Lays out SubCategory entries as RecyclerView items of a single layout, each showing a name, a
 * description, a circular icon and a larger picture. The constructor computes the picture size
 * once from the screen width, a column ratio and a 16:9 or 3:4 aspect ratio. Every bind then
 * applies that size to the thumb view and loads both images through one shared Glide
 * RequestManager. Taps on a whole item go to an optional OnItemClickListener with the bind-time
 * position.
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
import com.mikhaellopez.circularimageview.CircularImageView;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.recyclerview.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.ConvertUtils;
import com.smile.studio.libsmilestudio.utils.DeviceUtils;
import com.valvatia.icom.tvplay.network.model.AspectRatio;
import com.valvatia.icom.tvplay.network.model.SubCategory;

import java.util.ArrayList;

public class PlayPlusGroupAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Created once from the constructor's context and reused for every image load.
     */
    private RequestManager requestManager;

    public ArrayList<SubCategory> subCategories;

    private int imageWidth, imageHeight;
    private int itemWidth, itemHeight;

    private OnItemClickListener onItemClickListener;

    public PlayPlusGroupAdapter(Context context, ArrayList<SubCategory> subCategories, float columnRatio, AspectRatio aspectRatio) {
        this.context = context;
        this.subCategories = subCategories;
        this.inflater = LayoutInflater.from(context);
        this.requestManager = Glide.with(context);

        // Float division, then truncation: a 1080-pixel-wide screen with columnRatio 2.5 gives
        // 432.
        itemWidth = (int) (DeviceUtils.getScreenSize(context).x/columnRatio);
        // Only SIZE16x9 and SIZE3x4 set sizes; for any other value imageWidth and imageHeight stay
        // 0, and a null aspectRatio throws here.
        if (aspectRatio.name().equals(AspectRatio.SIZE16x9.name())) {
            // With a width of 432, this gives 432 * 9 / 16 = 243 for the image height, and 243
            // plus 80dp in pixels for the item.
            itemHeight = itemWidth * 9 / 16 + ConvertUtils.dpToPx(context, 80);
            imageWidth = itemWidth;
            imageHeight = imageWidth * 9 / 16;
        } else if (aspectRatio.name().equals(AspectRatio.SIZE3x4.name())) {
            // With a width of 432, this gives 432 * 3 / 4 = 324 plus 80dp in pixels, and the
            // image is 432 by 324.
            itemHeight = itemWidth * 3 / 4 + ConvertUtils.dpToPx(context, 80);
            imageWidth = itemWidth;
            imageHeight = imageWidth * 3 / 4;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    /**
     * viewType is ignored because every item uses the same layout.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_play_plus, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, final int position) {
        // The listener is read at tap time, so setting it after binding still takes effect; the
        // position is the one from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });

        // Replaces thumb's layout params on every bind with the constructor's size, so its width
        // and height come from imageWidth and imageHeight, not the layout file.
        holder.thumb.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));

        holder.tv_title.setText(subCategories.get(position).getName());
        holder.tv_description.setText(subCategories.get(position).getDescription());
        // The icon gets getImage and the thumb gets getImageOther with the same options; neither
        // sets an override size, so Glide sizes each load to its target view.
        requestManager
                .load(subCategories.get(position).getImage())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.errorOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                .apply(RequestOptions.fitCenterTransform())
                .thumbnail(0.5F)
                .into(holder.icon);

        requestManager
                .load(subCategories.get(position).getImageOther())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.errorOf(R.mipmap.ic_no_image_16x9))
                .apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888))
                .apply(RequestOptions.fitCenterTransform())
                .thumbnail(0.5F)
                .into(holder.thumb);
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

    /**
     * Static, so it holds no adapter reference; its fields are filled through
     * PlayPlusGroupAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        CircularImageView icon;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_description)
        TextView tv_description;
        @BindView(R.id.thumb)
        ImageView thumb;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
