/*
 * Builds each slide of the Home cover slider from the render_type_text layout and shows only its
 * image.
 */
package com.valvatia.icom.tvplay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.mobifone.icom.tvplay.R;

/**
 * Home cover slide: the cover image only. The callers pass the image address as the description too,
 * so the description bar is hidden.
 */
public class HomeSliderView extends BaseSliderView {
    public HomeSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text, null);
        ImageView target = (ImageView) v.findViewById(R.id.daimajia_slider_image);
        v.findViewById(R.id.description_layout).setVisibility(View.GONE);
        // The slider library loads the image into target and attaches the slide's click handling
        // to v before the view is returned.
        bindEventAndShow(v, target);
        return v;
    }
}
