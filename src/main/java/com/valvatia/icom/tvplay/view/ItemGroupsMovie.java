/*
 * A RelativeLayout that shows a title in tv_title, which ItemGroupsMovie_ViewBinding fills in.
 */
package com.valvatia.icom.tvplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mobifone.icom.tvplay.R;

public class ItemGroupsMovie extends RelativeLayout {

    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * The constructor does no binding, so tv_title stays null, and both setters fail, until the
     * binding has run.
     */
    public ItemGroupsMovie(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(int resource) {
        tv_title.setText(resource);
    }

    public void setText(String text) {
        tv_title.setText(text);
    }
}
