package com.aspsine.swipetoloadlayout;

/** Stand-in for SwipeToLoadLayout 1.0.4's SwipeRefreshTrigger (not served by any registry). */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
