package com.chad.library.adapter.base.entity;

/** Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (not served by any registry). */
public interface MultiItemEntity {
    int getItemType();
}
