/*
 * Keeps reusable elements by position, and subclasses supply array creation, element creation and
 * element reset. ensureCapacity records the logical size and allocates slots. When that size fits,
 * positions map straight to slots; otherwise slots are shared by position modulo slot count, and a
 * positions array records which position each slot holds. obtain creates elements lazily and
 * reuses a recycled one when a shared slot moves to a new position, so ensureCapacity must be
 * called with the real size first.
 */
package com.mivorio.dev817706.app927926;

import java.util.Arrays;

public abstract class ObjectPool<E> {
    private int minSize = 10;
    private int chunkSize = 10;
    private E[] elements;
    private int[] positions;
    private int size;

    protected abstract E[] newArray(int size);

    protected abstract E createElement();

    protected abstract void recycleElement(E element);

    public final void ensureCapacity(int capacity, int size) {
        if (elements != null && capacity > elements.length) {
            // Rounds up to the next multiple of chunkSize strictly above capacity: 25 gives 30,
            // and 30 gives 40.
            final int newCapacity = chunkSize * (1 + capacity / chunkSize);
            if (positions != null) {
                if (elements != null && elements.length < positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }
                final E[] newElements = newArray(newCapacity);
                final int[] newPositions = new int[newCapacity];
                Arrays.fill(newPositions, -1);
                for (int i = 0; i < positions.length; i++) {
                    final int j = positions[i];
                    if (j != -1) {
                        // Each tracked position moves to j modulo the new length, while untracked
                        // slots that hold an element are recycled and dropped.
                        newElements[j % newCapacity] = elements[i];
                        newPositions[j % newCapacity] = j;
                    }
                    else if (elements[i] != null) {
                        recycleElement(elements[i]);
                    }
                }
                elements = newElements;
                positions = newPositions;
            }
            else if (elements != null) {
                final E[] newElements = newArray(newCapacity);
                System.arraycopy(elements, 0, newElements, 0, elements.length);
                elements = newElements;
            }
        }
        if (elements == null) {
            // Example: ensureCapacity(10, 8) gives a 10-slot direct array, while
            // ensureCapacity(10, 25) gives 10 shared slots, all marked -1 as unassigned.
            if (size <= Math.max(capacity, minSize)) {
                elements = newArray(Math.max(size, capacity));
                positions = null;
            }
            else {
                int n = Math.max(capacity, chunkSize);
                elements = newArray(n);
                positions = new int[n];
                Arrays.fill(positions, -1);
            }
        }
        this.size = size;
    }

    public final E obtain(int position) {
        // Passing the current length never grows the array, so this call allocates only on first
        // use and keeps the recorded size.
        ensureCapacity(elements != null ? elements.length : chunkSize, size);
        int index = position;
        if (elements != null) {
            if (elements.length >= size) {
                if (elements[position] == null) {
                    elements[position] = createElement();
                }
            }
            else {
                // Example: with 10 slots and size 25, obtain(13) uses slot 3. If slot 3 held
                // position 3, its element is recycled and returned for 13. A negative position
                // gives a negative index and throws.
                index = position % elements.length;
                if (elements[index] == null) {
                    elements[index] = createElement();
                }
                else if (positions == null || positions[index] != position) {
                    recycleElement(elements[index]);
                }
                if (positions != null) {
                    positions[index] = position;
                }
            }
        }
        return elements[index];
    }
}
