/*
 * Shows SubCategory names with the same row layout and the same first-row marking as
 * MovieSubCategoryAdapter, keeping only the inflater, the list and the tint color. Only position 0
 * shows the focus image, tinted with the color given to the constructor.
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

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.network.model.SubCategory;

import java.util.ArrayList;

public class MovieSubCategoryBottomAdapter extends RecyclerView.Adapter<MovieSubCategoryBottomAdapter.ViewHolder> {
    private ArrayList<SubCategory> subCategories;
    private LayoutInflater inflater;
    /**
     * Tint for the first row's focus image, applied by setColorFilter.
     */
    private int focusColor;

    public MovieSubCategoryBottomAdapter(Context context, ArrayList<SubCategory> subCategories, int color) {
        this.subCategories = subCategories;
        this.inflater = LayoutInflater.from(context);
        this.focusColor = color;
    }

    @Override
    public MovieSubCategoryBottomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_sub_category_movie, parent, false);
        return new MovieSubCategoryBottomAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MovieSubCategoryBottomAdapter.ViewHolder holder, int position) {
        holder.tv_title.setText(subCategories.get(position).getName());
        // Every other row is set to INVISIBLE, so a recycled holder that once showed position 0
        // loses its focus image while keeping its layout space.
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
