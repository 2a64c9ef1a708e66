package com.aspsine.swipetoloadlayout;

/** Stand-in for SwipeToLoadLayout 1.0.4's OnLoadMoreListener (not served by any registry). */
public interface OnLoadMoreListener {
    void onLoadMore();
}
