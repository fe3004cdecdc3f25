package com.mivorio.dev817706.app927926;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens another screen of the app from an activity.
 */
public final class Navigator {
    public static void open(final Activity activity, final Intent intent) {
        // No flags are added; the intent starts exactly as given.
        activity.startActivity(intent);
    }
}
