package com.chad.library.adapter.base.entity;

/** Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): a row with a view type. */
public interface MultiItemEntity {
    int getItemType();
}
