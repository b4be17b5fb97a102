// Stand-in for recyclerview-flexibledivider (com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration):
// the shared part of the horizontal and vertical dividers, drawn after every item but the last one, in a colour
// or a drawable, `size` pixels thick and inset by `margin` pixels at both ends.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    protected final Paint paint = new Paint();
    protected final Drawable drawable;
    protected final int size;
    protected final int margin;

    protected FlexibleDividerDecoration(Builder builder) {
        paint.setColor(builder.color);
        drawable = builder.drawable;
        // With no size given, a drawable's larger intrinsic side is used here; the library's
        // horizontal divider takes the drawable's intrinsic height.
        size = builder.size >= 0 ? builder.size
                : drawable != null ? Math.max(drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth()) : 2;
        margin = builder.margin;
    }

    /** The divider's rectangle for the given child. */
    protected abstract Rect getDividerBound(View child);

    /** Puts the divider's room after the child. */
    protected abstract void setItemOffsets(Rect outRect);

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION && position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent)) {
            setItemOffsets(outRect);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            Rect bound = getDividerBound(child);
            if (drawable != null) {
                drawable.setBounds(bound);
                drawable.draw(c);
            } else {
                c.drawRect(bound, paint);
            }
        }
    }

    public static class Builder<T extends Builder> {

        private final Context context;
        /**
         * Stays 0, a transparent paint, when neither colour nor drawable is given; the library
         * then draws the theme's list divider drawable.
         */
        private int color;
        private Drawable drawable;
        private int size = -1;
        private int margin;

        public Builder(Context context) {
            this.context = context;
        }

        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        public T drawable(int drawableResId) {
            this.drawable = ContextCompat.getDrawable(context, drawableResId);
            return (T) this;
        }

        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        public T margin(int margin) {
            this.margin = margin;
            return (T) this;
        }
    }
}
