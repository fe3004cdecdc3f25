/*
 * Reports whether bit 0x08 of flags is set, ignoring every other bit.
 */
package com.mivorio.dev817706.app927926;

public final class FlagUtils {
    public static boolean isFlagSet(int flags) {
        return (flags & 0x08) != 0;
    }
}
