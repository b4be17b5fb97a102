/*
 * A slider page for the daimajia slider that renders the render_type_text layout with a
 * transparent description strip.
 */
package com.valvatia.icom.tvplay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobifone.icom.tvplay.R;

public class TextSliderView extends com.daimajia.slider.library.SliderTypes.BaseSliderView {
	public TextSliderView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		// Each call inflates a new view with no parent, so layout params from the XML root are
		// ignored.
		View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_text, null);
		ImageView target = (ImageView)v.findViewById(R.id.daimajia_slider_image);
		LinearLayout descriptionLayout = (LinearLayout) v.findViewById(R.id.description_layout);
		descriptionLayout.setBackgroundColor(Color.TRANSPARENT);
		// The base class loads the slide image into target and wires its events.
		bindEventAndShow(v, target);
		return v;
	}
}
