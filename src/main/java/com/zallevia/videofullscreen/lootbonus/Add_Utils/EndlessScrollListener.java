/*
 * Scroll listener for a RecyclerView with a LinearLayoutManager that calls onLoadMore with an
 * increasing page number when the list nears its end. After each request it waits for the item
 * count to grow before allowing another. The count resets when the list shows no children.
 */
package com.zallevia.videofullscreen.lootbonus.Add_Utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    private int visibleThreshold = 1;

    private LinearLayoutManager layoutManager;
    private boolean loading = true;
    private int previousTotal = 0;
    /**
     * Starts at 1, so the first onLoadMore call receives page 2.
     */
    private int currentPage = 1;


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (visibleItemCount == 0) {
            previousTotal = 0;
            loading = true;
        }

        if (loading) {
            // The wait ends only when the total exceeds the last recorded total by at least two.
            // For example, previousTotal 20 needs 22 items.
            if (totalItemCount > previousTotal + 1) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Example with threshold 1: 20 items, 5 visible and first visible position 14 give 15 <=
        // 15, so the next page is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            currentPage = currentPage + 1;
            onLoadMore(currentPage);
            loading = true;

        }
    }

    public abstract void onLoadMore(int currentPage);

    public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

}
