package com.chad.library.adapter.base.loadmore;

/** Stand-in for BaseRecyclerViewAdapterHelper 2.x's SimpleLoadMoreView (not served by any registry). */
public final class SimpleLoadMoreView extends LoadMoreView {
    @Override
    protected String getLoadingText() {
        return "正在加载中...";
    }

    @Override
    protected String getFailText() {
        return "加载失败，请点我重试";
    }

    @Override
    protected String getEndText() {
        return "没有更多数据";
    }
}
