package com.mivorio.dev817706.app927926;

import android.os.Build;

public final class BuildCheck {
    /**
     * Amazon's Fire devices do not let apps change the wallpaper, so setting it is restricted there.
     */
    public static boolean isRestricted() {
        // Constant first and case-insensitive, so a null manufacturer gives false.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
