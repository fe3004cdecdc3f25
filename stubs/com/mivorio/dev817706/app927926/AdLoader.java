// Stand-in for the ad service: puts one plain placeholder banner into the container it is given.
package com.mivorio.dev817706.app927926;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AdLoader {
    static void load(Activity activity, LinearLayout container) {
        if (container == null) return;
        final TextView banner = new TextView(activity);
        banner.setText(R.string.ad_placeholder);
        banner.setGravity(Gravity.CENTER);
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        banner.setBackgroundColor(activity.getColor(R.color.ad_background));
        banner.setTextColor(activity.getColor(R.color.ad_text));
        container.removeAllViews();
        container.addView(banner);
    }
}
