package com.mivorio.dev817706.app927926;

import android.app.Activity;

/**
 * How overlay banners come and go.
 */
public final class BannerConfig {
    public static final class AnimType {
        /**
         * Plain int codes, compared by value; keep them distinct.
         */
        public static final int SLIDE_DOWN = 1;
        public static final int SLIDE_UP = 2;
    }

    /**
     * The value comes only from resources and cannot be changed at run time.
     */
    public static final class AutoHide {
        /** Read from R.bool.banner_auto_hide, the setting the app ships with. */
        public static boolean isEnabled(final Activity activity) {
            return activity.getResources().getBoolean(R.bool.banner_auto_hide);
        }
    }
}
