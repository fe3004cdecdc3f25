// Stand-in for the Android support library's AppCompatResources (not served by any registry
// here): the colour state list lookup the app calls, handing on to the framework.
package android.support.v7.content.res;

import android.content.Context;
import android.content.res.ColorStateList;

public final class AppCompatResources {
    public static ColorStateList getColorStateList(Context context, int resId) {
        return context.getColorStateList(resId);
    }
}
