package com.mivorio.dev817706.app927926;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

/**
 * Ways of setting the wallpaper besides writing it through WallpaperManager.
 */
public final class WallpaperHelper {
    /**
     * The chooser offers a copy exported to the public Pictures folder, so it needs external storage.
     */
    public static boolean useChooser() {
        // Only the read-write mounted state counts; read-only or removed storage turns the chooser
        // off.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * From KitKat the system wallpaper picker can crop and set a photo from the Pictures folder.
     */
    public static boolean hasAlternative() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Opens the system wallpaper picker. */
    public static void showAlternative(final Activity activity) {
        // The picker starts without any photo of this app attached.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
