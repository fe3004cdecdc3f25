/*
 * Mixes values into a running hash by multiplying the seed by 37 and adding the value.
 */
package com.mivorio.dev817706.app927926;

import java.util.Arrays;

public final class HashCodeUtils {
    private static final int PRIME = 37;

    public static int hash(final int seed, final int value) {
        // Example: seed 17 and value 3 give 37 times 17 plus 3, which is 632; large results wrap
        // around in int arithmetic.
        return PRIME * seed + value;
    }

    /** Hashes the array's contents, as Arrays.equals compares them. */
    public static int hash(final int seed, final Object[] values) {
        return PRIME * seed + Arrays.hashCode(values);
    }
}
