/*
 * Shows a plain list of SubCategory names, one inflated row per item, and marks only the first row
 * with a focus image tinted in the color given to the constructor. MovieCategoryAdapter builds one
 * per category row, passing that row's title background as the color.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.network.model.SubCategory;

import java.util.ArrayList;

public class MovieSubCategoryAdapter extends RecyclerView.Adapter<MovieSubCategoryAdapter.ViewHolder> {
    private Context context;
    private ArrayList<SubCategory> subCategories;

    private LayoutInflater inflater;
    private RequestManager glide;
    /**
     * Applied with setColorFilter to the first row's focus image only.
     */
    private int focusColor;

    public MovieSubCategoryAdapter(Context context, ArrayList<SubCategory> subCategories, int color) {
        this.context = context;
        this.subCategories = subCategories;

        this.inflater = LayoutInflater.from(context);
        this.glide = Glide.with(context);
        this.focusColor = color;
    }

    @Override
    public MovieSubCategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_sub_category_movie, parent, false);
        return new MovieSubCategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MovieSubCategoryAdapter.ViewHolder holder, int position) {
        holder.tv_title.setText(subCategories.get(position).getName());
        // Other rows are set to INVISIBLE, which keeps the image's layout space; the reset matters
        // because a recycled holder that once showed row 0 would otherwise keep its tinted image.
        if (position == 0) {
            holder.img_focus.setVisibility(View.VISIBLE);
            holder.img_focus.setColorFilter(focusColor);
        } else {
            holder.img_focus.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.img_focus)
        ImageView img_focus;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
