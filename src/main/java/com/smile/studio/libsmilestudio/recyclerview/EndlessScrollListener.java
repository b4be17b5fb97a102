/*
 * Drives paged loading from RecyclerView scroll callbacks with two flags. While loading is set,
 * the listener waits for the item count to grow; once it has grown, a scroll near the end requests
 * the next page. The subclass fetches the data in onLoadMore and appends it, and the next scroll
 * callback notices the growth.
 */
package com.smile.studio.libsmilestudio.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the last visible item comes within a few rows of the end of the
 * list. Pages count up from the start page, which is the page already shown. The page asked for
 * is taken as arrived once the item count grows; a page shorter than the page size (or one that
 * adds nothing) is the last, and no further page is asked for until resetState().
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int FIRST_PAGE = 1;

    private final LinearLayoutManager layoutManager;
    private final int pageSize;
    private int visibleThreshold = 5;
    private int currentPage;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so the start page counts as still arriving until a scroll first sees items.
     */
    private boolean loading = true;
    private boolean lastPageLoaded = false;

    public EndlessScrollListener(LinearLayoutManager layoutManager, int startPage, int pageSize) {
        this.layoutManager = layoutManager;
        this.currentPage = startPage;
        this.pageSize = pageSize;
        if (layoutManager instanceof GridLayoutManager) {
            // In a grid the threshold is counted in rows, so it is scaled by the span count; with
            // 3 spans, 5 becomes 15 items.
            visibleThreshold = visibleThreshold * ((GridLayoutManager) layoutManager).getSpanCount();
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            // Example with pageSize 20: going from 40 to 55 items adds 15, fewer than 20, so this
            // was the last page.
            lastPageLoaded = totalItemCount - previousTotalItemCount < pageSize;
            previousTotalItemCount = totalItemCount;
        }
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // Example: 60 items, threshold 5, last visible position 55; 55 + 5 >= 60, so the next page
        // is requested.
        if (!loading && !lastPageLoaded && lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    /**
     * Back to page 1 (pages are 1-based), waiting for it to arrive; call it when the list is
     * cleared and reloaded.
     */
    public void resetState() {
        currentPage = FIRST_PAGE;
        previousTotalItemCount = 0;
        loading = true;
        lastPageLoaded = false;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
