/*
 * Lays out the header above the target and the footer below it, all shifted by offset; move()
 * stores that offset, reports it to the header or footer trigger and requests a layout. Releasing
 * a drag resets the offset and starts refreshing or loading more if it reached the header's or
 * footer's height.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for SwipeToLoadLayout 1.0.4 (not served by any registry). Children by id: swipe_refresh_header (a
 * SwipeTrigger + SwipeRefreshTrigger), swipe_target, swipe_load_more_footer (a SwipeTrigger + SwipeLoadMoreTrigger).
 * Pulling the target down past the header's height and releasing refreshes, pulling up past the footer's height
 * loads more; setRefreshing/setLoadingMore start and finish the same states from code.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private View header, target, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true, loadMoreEnabled = true;
    private boolean refreshing, loadingMore;
    private float downY;
    private int offset;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(id("swipe_refresh_header"));
        target = findViewById(id("swipe_target"));
        footer = findViewById(id("swipe_load_more_footer"));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshing(boolean refreshing) {
        if (!refreshEnabled || !(header instanceof SwipeRefreshTrigger) || this.refreshing == refreshing) return;
        this.refreshing = refreshing;
        SwipeTrigger trigger = (SwipeTrigger) header;
        if (refreshing) {
            trigger.onPrepare();
            // Unlike the library, which scrolls the header into place with an animation, this stub
            // jumps straight to the final offset.
            move(header.getMeasuredHeight(), false, true);
            trigger.onRelease();
            ((SwipeRefreshTrigger) header).onRefresh();
            if (refreshListener != null) refreshListener.onRefresh();
        } else {
            trigger.onComplete();
            move(0, true, true);
            trigger.onReset();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (!loadMoreEnabled || !(footer instanceof SwipeLoadMoreTrigger) || this.loadingMore == loadingMore) return;
        this.loadingMore = loadingMore;
        SwipeTrigger trigger = (SwipeTrigger) footer;
        if (loadingMore) {
            trigger.onPrepare();
            move(-footer.getMeasuredHeight(), false, true);
            trigger.onRelease();
            ((SwipeLoadMoreTrigger) footer).onLoadMore();
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        } else {
            trigger.onComplete();
            move(0, true, true);
            trigger.onReset();
        }
    }

    private void move(int y, boolean complete, boolean automatic) {
        offset = y;
        View trigger = y > 0 || refreshing ? header : footer;
        if (trigger instanceof SwipeTrigger) ((SwipeTrigger) trigger).onMove(y, complete, automatic);
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loadingMore || target == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                return (dy > 0 && refreshEnabled && header != null && !target.canScrollVertically(-1))
                        || (dy < 0 && loadMoreEnabled && footer != null && !target.canScrollVertically(1));
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) ((ev.getY() - downY) / 2);
                if (dy > 0 && !refreshEnabled || dy < 0 && !loadMoreEnabled) dy = 0;
                move(dy, false, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int y = offset;
                // The library animates back from the release point, but here the offset drops to 0
                // at once before any refresh or load moves it again.
                move(0, false, false);
                if (header != null && y > 0 && y >= header.getMeasuredHeight()) {
                    setRefreshing(true);
                } else if (footer != null && y < 0 && -y >= footer.getMeasuredHeight()) {
                    setLoadingMore(true);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target) {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        if (header != null) header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        if (target != null) target.layout(0, offset, width, offset + height);
        if (footer != null) footer.layout(0, height + offset, width, height + offset + footer.getMeasuredHeight());
    }
}
