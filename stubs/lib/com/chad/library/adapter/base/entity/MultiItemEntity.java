// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): the item-type contract of multi-type lists.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
