/*
 * Exposes the recyclerview EndlessScrollListener under this package; a subclass still implements
 * onLoadMore, and all paging state lives in the superclass.
 */
package com.smile.studio.libsmilestudio.listener;

import android.support.v7.widget.LinearLayoutManager;

/**
 * The recyclerview EndlessScrollListener, with reset() as another name for resetState().
 */
public abstract class EndlessScrollListener extends com.smile.studio.libsmilestudio.recyclerview.EndlessScrollListener {

    /**
     * The layout manager, start page and page size go to the superclass unchanged.
     */
    public EndlessScrollListener(LinearLayoutManager layoutManager, int startPage, int pageSize) {
        super(layoutManager, startPage, pageSize);
    }

    public void reset() {
        resetState();
    }
}
