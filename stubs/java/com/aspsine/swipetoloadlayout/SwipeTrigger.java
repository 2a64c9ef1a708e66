package com.aspsine.swipetoloadlayout;

/** Stand-in for SwipeToLoadLayout 1.0.4's SwipeTrigger (not served by any registry). */
public interface SwipeTrigger {
    void onPrepare();
    void onMove(int y, boolean isComplete, boolean automatic);
    void onRelease();
    void onComplete();
    void onReset();
}
