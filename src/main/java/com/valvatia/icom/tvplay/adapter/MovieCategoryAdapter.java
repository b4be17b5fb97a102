/*
 * Shows Category rows in one of two layouts, chosen once by the layout resource given to the
 * constructor rather than per position. With custom_item_category_movie each row is a
 * ViewHolderType1 with a title, a Glide-loaded image and a nested subcategory list. Any other
 * layout gets a title-only ViewHolderType2 forced to a square cell. Both holders color the title
 * in a four-step cycle by position. Clicks go with the bound position to an optional listener, and
 * the categories list is the caller's own object, changed in place by addCategories and clear.
 */
package com.valvatia.icom.tvplay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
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
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.mobifone.icom.tvplay.R;
import com.smile.studio.libsmilestudio.recyclerview.OnItemClickListener;
import com.smile.studio.libsmilestudio.utils.DeviceUtils;
import com.valvatia.icom.tvplay.network.model.Category;

import java.util.ArrayList;

public class MovieCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds the reference passed in, so the caller's list and the rows shown change together; an
     * outside change needs a matching notify call.
     */
    public ArrayList<Category> categories;

    private LayoutInflater inflater;
    private RequestManager glide;
    private OnItemClickListener onItemClickListener;
    /**
     * Replaced by a new LinearLayoutManager on every bind, so it refers only to the most recently
     * bound row's manager.
     */
    private LinearLayoutManager layoutManager;
    private int layoutResId;
    /**
     * Keeps only the adapter of the most recently bound ViewHolderType1 row; each row's inner list
     * holds its own.
     */
    private MovieSubCategoryAdapter subCategoryAdapter;
    private int itemWidth, itemHeight;

    public MovieCategoryAdapter(Context context, ArrayList<Category> categories, int layoutResId, int itemCount) {
        this.context = context;
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);
        this.glide = Glide.with(context);
        this.layoutResId = layoutResId;
        // Cells are square: on a 1080-pixel-wide screen with itemCount 4, width and height are
        // both 1080 / 4 = 270. For other layouts both stay 0, and itemCount 0 would make the
        // integer division throw ArithmeticException.
        if (layoutResId == R.layout.custom_item_category_movie_type2) {
            this.itemWidth = DeviceUtils.getScreenSize(context).x / itemCount;
            this.itemHeight = this.itemWidth;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutResId, parent, false);
        if (layoutResId == R.layout.custom_item_category_movie) {
            return new ViewHolderType1(view);
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
            return new ViewHolderType2(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listener field is read at click time, so one set after binding still works; the
        // position passed is the one this holder was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        // The casts hold because onCreateViewHolder chose the holder type from the same
        // layoutResId check.
        if (layoutResId == R.layout.custom_item_category_movie) {
            ((ViewHolderType1) holder).bind(position, categories.get(position));
        } else if (layoutResId == R.layout.custom_item_category_movie_type2) {
            ((ViewHolderType2) holder).bind(position, categories.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void addCategories(ArrayList<Category> categories) {
        // start is read before addAll: with 5 rows and 3 new ones it is 5, so rows 5 to 7 are
        // reported inserted. The parameter shadows the field, so the count is the added list's
        // size.
        int start = this.categories.size();
        this.categories.addAll(categories);
        notifyItemRangeInserted(start, categories.size());
    }

    public void clear() {
        // Also empties the caller's list, since the field is that same object.
        categories.clear();
        this.notifyDataSetChanged();
    }

    public Category getCategory(int pos) {
        return categories.get(pos);
    }

    /**
     * Non-static inner class, so it reads and writes the adapter's context, glide, layoutManager
     * and subCategoryAdapter fields.
     */
    class ViewHolderType1 extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.img_groups)
        ImageView img_groups;
        @BindView(R.id.recyclerViewSubCategory)
        RecyclerView recyclerViewSubCategory;

        ViewHolderType1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The title background color is handed on as the sub list's focus color. With null or
         * empty subcategories the sub list gets no adapter.
         */
        private void applyColors(int titleColor, int backgroundColor, Category category) {
            tv_title.setBackgroundColor(backgroundColor);
            tv_title.setTextColor(titleColor);
            if (category.getSubCategories() != null && category.getSubCategories().size() > 0) {
                // A fresh adapter is built on every bind, and the else branch clears it, so a
                // recycled row never shows an earlier category's subcategories.
                subCategoryAdapter = new MovieSubCategoryAdapter(context, category.getSubCategories(), backgroundColor);
                recyclerViewSubCategory.setAdapter(subCategoryAdapter);
            } else {
                recyclerViewSubCategory.setAdapter(null);
            }
        }

        public void bind(int position, Category category) {
            tv_title.setText(category.getName());

            // The inner list gets a new vertical manager, fixed size and nested scrolling turned
            // off on each bind, before applyColors sets its adapter.
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerViewSubCategory.setLayoutManager(layoutManager);
            recyclerViewSubCategory.setHasFixedSize(true);
            recyclerViewSubCategory.setNestedScrollingEnabled(false);

            // The 16x9 no-image icon shows while loading and on failure; a half-resolution
            // thumbnail is drawn first.
            glide.load(category.getImageOther()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.placeholderOf(R.mipmap.ic_no_image_16x9)).apply(RequestOptions.errorOf(R.mipmap.ic_no_image_16x9)).apply(RequestOptions.formatOf(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)).apply(RequestOptions.fitCenterTransform()).thumbnail(0.5f).into(img_groups);

            // Title colors cycle through four schemes by position
            switch (position % 4) {
                // Position 6 gives 6 % 4 = 2: black text on sliver, and sliver also tints the
                // first sub-row's focus image. Positions are never negative, so one case always
                // runs.
                case 0:
                    applyColors(context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.white), category);
                    break;
                case 1:
                    applyColors(context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.gray_black), category);
                    break;
                case 2:
                    applyColors(context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.sliver), category);
                    break;
                case 3:
                    applyColors(context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.gray), category);
                    break;
            }
        }
    }

    class ViewHolderType2 extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;

        ViewHolderType2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void applyColors(int titleColor, int backgroundColor) {
            tv_title.setBackgroundColor(backgroundColor);
            tv_title.setTextColor(titleColor);
        }

        public void bind(int position, Category category) {
            tv_title.setText(category.getName());

            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

            // Text colors match ViewHolderType1, but the backgrounds are #AARRGGBB strings sharing
            // alpha 0x70, so the title background is translucent; position 1 gives white text on
            // the second one.
            switch (position % 4) {
                case 0:
                    applyColors(context.getResources().getColor(R.color.black), Color.parseColor("#70ffffff"));
                    break;
                case 1:
                    applyColors(context.getResources().getColor(R.color.white), Color.parseColor("#70252525"));
                    break;
                case 2:
                    applyColors(context.getResources().getColor(R.color.black), Color.parseColor("#70d7d7d7"));
                    break;
                case 3:
                    applyColors(context.getResources().getColor(R.color.white), Color.parseColor("#70555555"));
                    break;
            }
        }
    }

    /**
     * Passing null turns clicks off; rows read this field only when clicked.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
