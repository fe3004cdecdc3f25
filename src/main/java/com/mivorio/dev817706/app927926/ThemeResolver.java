package com.mivorio.dev817706.app927926;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Finds the theme resource a screen runs with: its own from the manifest, else the application's.
 */
public final class ThemeResolver {
    public static int resolve(final Context context) {
        if (context instanceof Activity) {
            try {
                final Activity activity = (Activity) context;
                // getThemeResource falls back to the application theme when the activity declares
                // none.
                return context.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // Used for non-activity contexts and for activities the package manager cannot find; 0 if
        // the application sets no theme.
        return context.getApplicationInfo().theme;
    }
}
