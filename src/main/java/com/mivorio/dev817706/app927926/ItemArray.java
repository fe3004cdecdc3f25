/*
 * Fixed-capacity Item array that allocates its storage lazily and tracks size as one past the
 * highest index given a non-null item.
 */
package com.mivorio.dev817706.app927926;

import java.util.Arrays;

public final class ItemArray implements ItemStore {
    private int capacity;
    int size;
    Item[] items;

    public ItemArray() {
        this(10);
    }

    public ItemArray(int capacity){
        this.capacity = capacity;
    }

    @Override
    public final Item get(int i) {
        if (i >= 0 && i < size && items != null) {
            return items[i];
        }
        else {
            return null;
        }
    }

    @Override
    public final void set(int i, Item item) {
        // Indexes outside [0, capacity) are ignored silently, and the backing array is allocated
        // only on the first in-range set.
        if (i < 0 || i >= capacity) return;
        if (items == null) {
            items = new Item[capacity];
        }
        items[i] = item;
        // Size only grows. With capacity 10, set(4, x) makes size 5, and a later set(4, null)
        // keeps size 5, so get(4) returns null.
        if (item != null && i >= size) {
            size = i + 1;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        if (!getClass().equals(obj.getClass())) return false;
        final ItemArray rhs = (ItemArray)obj;
        // Arrays.equals compares length and then each element, so arrays of different capacity are
        // unequal even when they hold the same items.
        return EqualityUtils.equal(size, rhs.size) && Arrays.equals(items, rhs.items);
    }

    @Override
    public final int hashCode() {
        int hash = 23;
        hash = HashCodeUtils.hash(hash, size);
        hash = HashCodeUtils.hash(hash, items);
        return hash;
    }

    @Override
    public final String toString() {
        String s = getClass().getName() + "{";
        for (int i = 0; i < size; i++) {
            if (i > 0) s += ", ";
            s += items[i] == null ? i + ":null" : i + ":" + items[i].toString();
        }
        s += "}";
        return s;
    }
}
