/*
 * A LinearLayout that inflates a layout holding an icon and a text label into itself. When it is
 * built from XML, the styled attributes set the starting text, text color, text size and icon. The
 * setters change them later.
 */
package com.valvatia.icom.tvplay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobifone.icom.tvplay.R;
import com.valvatia.icom.tvplay.AppResources.ImageViewIndexStyleable;

public class ImageViewIndex extends LinearLayout {
    private View rootView;
    private ImageView iconView;
    private TextView valueView;

    /**
     * The only constructor takes an AttributeSet, so this view is built by XML inflation or with
     * attrs passed in by hand.
     */
    public ImageViewIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated children become children of this layout, and the
        // returned view is this layout itself, so the lookups below search its own children.
        rootView = inflater.inflate(R.layout.image_view_index, this, true);
        iconView = (ImageView) rootView.findViewById(R.id.image_icon);
        valueView = (TextView) rootView.findViewById(R.id.tv_vaule);
        // With no attributes, the label and icon keep whatever the inflated layout defines.
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, ImageViewIndexStyleable.ImageViewIndex, 0 ,0);
            // Attribute indices: 2 icon, 3 text, 4 text color, 5 text size
            String name = attributes.getString(R.styleable.ImageViewIndex_ivi_text);
            int color = attributes.getColor(R.styleable.ImageViewIndex_ivi_textColor,
                    getResources().getColor(R.color.white));
            float textSize = attributes.getDimension(R.styleable.ImageViewIndex_ivi_textSize,
                    getResources().getDimension(R.dimen.small_font_size));
            // Falls back to the platform's default app icon when no icon attribute is given.
            int indexIcon = attributes.getResourceId(R.styleable.ImageViewIndex_ivi_icon,
                    android.R.mipmap.sym_def_app_icon);
            // The TypedArray goes back to the pool here, so every value is read into a local
            // first.
            attributes.recycle();

            this.valueView.setText(name);
            this.valueView.setTextColor(color);
            this.valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            this.iconView.setImageResource(indexIcon );
        }
    }

    public void setIcon(Drawable icon) {
        this.iconView.setImageDrawable(icon);
    }

    /**
     * Takes a drawable resource id, while the overload above takes an already loaded Drawable.
     */
    public void setIcon(int resource) {
        this.iconView.setImageResource(resource);
    }

    public void setText(CharSequence text) {
        this.valueView.setText(text);
    }

    public void setText(int stringID) { this.valueView.setText(stringID);
    }

    public void setTextColor(int color) {
        this.valueView.setTextColor(color);
    }
}
