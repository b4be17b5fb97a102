/*
 * Re-exports a styleable attribute array under a nested class so views can reach it by a fixed
 * name.
 */
package com.valvatia.icom.tvplay;

import com.mobifone.icom.tvplay.R;

/**
 * Resource ids that views of the app read under their own names.
 */
public final class AppResources {

    /**
     * The field holds the same array object, not a copy, so its indexes follow the attribute order
     * the resource declares.
     */
    public static final class ImageViewIndexStyleable {

        /**
         * Attributes of view.ImageViewIndex, read by index: 2 icon, 3 text, 4 text colour, 5 text
         * size.
         */
        public static final int[] ImageViewIndex = R.styleable.ImageViewIndex;
    }
}
