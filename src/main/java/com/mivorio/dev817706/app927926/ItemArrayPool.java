/*
 * ObjectPool of ItemArrays, each with capacity 10, whose recycling clears the stored items but
 * keeps the allocated array for reuse.
 */
package com.mivorio.dev817706.app927926;

import android.support.v7.widget.RecyclerView;

public final class ItemArrayPool extends ObjectPool<ItemArray> {
    private int capacity = 10;
    public RecyclerView.AdapterDataObserver observer;

    @Override
    protected final ItemArray[] newArray(int size) {
        return new ItemArray[size];
    }

    @Override
    protected final ItemArray createElement() {
        return new ItemArray(capacity);
    }

    @Override
    protected final void recycleElement(ItemArray itemArray) {
        if (itemArray.items != null) {
            // Nulls the slots from size-1 down to 0, leaving size at 0.
            while (itemArray.size > 0) {
                itemArray.items[--itemArray.size] = null;
            }
        }
    }
}
