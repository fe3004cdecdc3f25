/*
 * Inflates an overlay view into a caller-supplied ViewGroup when the subclass's shouldShow allows
 * it, letting the subclass pick the layout and bind its contents. For the two slide animation
 * types, and only when BannerConfig.AutoHide.isEnabled returns true, show builds a 500 ms slide
 * and posts a HideRunnable to run 20 seconds later on a Handler. onDestroy removes that pending
 * runnable. show creates the Handler itself, so it must run on a thread with a Looper, normally
 * the main thread.
 */
package com.mivorio.dev817706.app927926;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class AnimatedOverlay {

    protected abstract boolean shouldShow();

    protected void onPause(final Activity activity) {

    }

    protected void onResume(final Activity activity) {

    }

    protected void onDestroy(final Activity activity) {
        // Drops a pending auto-hide, so it neither holds the activity nor animates a detached view.
        if (handler != null) handler.removeCallbacks(hideRunnable);
    }

    /**
     * Returns true only when a view was inflated and added. A null activity or toolbar, a false
     * shouldShow or a failed inflation all return false and leave the toolbar untouched. Any
     * animType other than the two slide types adds the view with no scheduled hide.
     */
    public boolean show(final Activity activity, ViewGroup toolbar, int animType) {

        boolean result = false;

        if (activity == null || toolbar == null) return false;

        final LayoutInflater inflater = activity.getLayoutInflater();
        final int layoutId = getLayoutId();
        View overlay = null;
        if (shouldShow() && inflater != null) {
            // With a null root, the layout's root layout_* attributes are not turned into
            // LayoutParams, so addView below gives the view the toolbar's default ones.
            overlay = inflater.inflate(layoutId, null);
            if (overlay != null) {
                bindView(activity, overlay);
            }
        }

        if (overlay != null) {
            toolbar.addView(overlay);
            switch (animType){
                case BannerConfig.AnimType.SLIDE_DOWN:
                    if (BannerConfig.AutoHide.isEnabled(activity)) {
                        handler = new Handler();
                        // Y moves from 0 to +1.0 of the overlay's own height, so the view shifts
                        // down by exactly its height; the SLIDE_UP case uses -1.0 to shift it up
                        // instead.
                        TranslateAnimation slide = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, +1.0f);

                        slide.setDuration(500);
                        slide.setInterpolator(new AccelerateInterpolator(1.0f));
                        slide.setAnimationListener(new AnimationEndListener(overlay));
                        hideRunnable = new HideRunnable(overlay, slide);
                        handler.postDelayed(hideRunnable, 20000);
                    }
                    break;

                case BannerConfig.AnimType.SLIDE_UP:
                    if (BannerConfig.AutoHide.isEnabled(activity)) {
                        handler = new Handler();
                        TranslateAnimation slide = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, -1.0f);

                        slide.setDuration(500);
                        slide.setInterpolator(new AccelerateInterpolator(1.0f));
                        slide.setAnimationListener(new AnimationEndListener(overlay));
                        hideRunnable = new HideRunnable(overlay, slide);
                        handler.postDelayed(hideRunnable, 20000);
                    }
                    break;

                default:
                    break;
            }
            result = true;
        }
        return result;
    }

    /**
     * Binds the inflated overlay view.
     *
     * @param activity activity
     * @param view     the inflated overlay
     */
    protected abstract boolean bindView(final Activity activity, final View view);

    protected abstract int getLayoutId();

    boolean visible = false;
    boolean attached = false;
    Callback callback;
    private Handler handler;
    private HideRunnable hideRunnable;

}
