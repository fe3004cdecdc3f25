package com.mivorio.dev817706.app927926;

public final class EqualityUtils {
    /** Null-safe equality of two values. */
    public static boolean equal(final Object a, final Object b) {
        // Two nulls are equal; a null and any value are not.
        return a == null ? b == null : a.equals(b);
    }
}
