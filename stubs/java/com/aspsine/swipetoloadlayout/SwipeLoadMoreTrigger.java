package com.aspsine.swipetoloadlayout;

/** Stand-in for SwipeToLoadLayout 1.0.4's SwipeLoadMoreTrigger (not served by any registry). */
public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
