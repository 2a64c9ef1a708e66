package com.aspsine.swipetoloadlayout;

/** Stand-in for SwipeToLoadLayout 1.0.4's OnRefreshListener (not served by any registry). */
public interface OnRefreshListener {
    void onRefresh();
}
