package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's LoadMoreView (not served by any registry): the load-more footer
 * row and its states. The real one inflates the library's layout; this one is a TextView built in code.
 */
public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndGone() {
        return loadMoreEndGone;
    }

    /** The footer row's view. */
    public TextView createView(Context context) {
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setTextColor(Color.GRAY);
        return view;
    }

    /** Shows the current status on the footer view. */
    public void convert(TextView view) {
        switch (loadMoreStatus) {
            case STATUS_LOADING:
                view.setText(getLoadingText());
                break;
            case STATUS_FAIL:
                view.setText(getFailText());
                break;
            case STATUS_END:
                view.setText(loadMoreEndGone ? "" : getEndText());
                break;
            default:
                view.setText("");
        }
    }

    protected abstract String getLoadingText();

    protected abstract String getFailText();

    protected abstract String getEndText();
}
