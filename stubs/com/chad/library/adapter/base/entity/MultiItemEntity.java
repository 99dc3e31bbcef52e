/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): the multi-type item of its adapters. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
