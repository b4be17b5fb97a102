/*
 * Adds no behaviour to SlidingPaneLayout. The three constructors only pass their arguments on, and
 * layout inflation calls the two-argument one when the view is declared in XML.
 */
package com.valvatia.icom.tvplay.view;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

/**
 * The side menu pane of the main screen.
 */
public class CustomSlidingPaneLayout extends SlidingPaneLayout {

    public CustomSlidingPaneLayout(Context context) {
        super(context);
    }

    public CustomSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
