/*
 * Item click callback; the default onClick forwards to onItemClick, so only onItemClick needs
 * implementing.
 */
package com.smile.studio.libsmilestudio.recyclerview;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);

    default void onClick(View view, int position) {
        onItemClick(view, position);
    }
}
