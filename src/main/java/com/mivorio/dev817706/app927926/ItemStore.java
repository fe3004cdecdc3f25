/*
 * Contract for reading and writing Items by position.
 */
package com.mivorio.dev817706.app927926;

public interface ItemStore {
    Item get(int position);
    void set(int position, Item item);
}
