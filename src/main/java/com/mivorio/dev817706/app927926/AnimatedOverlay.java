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
        if (handler != null) handler.removeCallbacks(mhide);
    }

    /**
     * Inflates and attaches the overlay only when shouldShow allows it. Returns true once the view
     * has been added to the toolbar.
     */
    public boolean show(final Activity activity, ViewGroup toolbar, int mAnimType) {

        boolean result = false;

        // A null activity or toolbar returns false before anything is inflated.
        if (activity == null || toolbar == null) return false;

        final LayoutInflater inflater = activity.getLayoutInflater();
        final int layoutId = getLayoutId();
        View ov = null;
        if (shouldShow() && inflater != null) {
            // Inflated without a parent, so root layout params from the XML are not applied until
            // addView.
            ov = inflater.inflate(layoutId, null);
            if (ov != null) {
                bindView(activity, ov);
            }
        }

        if (ov != null) {
            toolbar.addView(ov);
            switch (mAnimType){
                case BannerConfig.AnimType.SLIDE_DOWN:
                    if (BannerConfig.AutoHide.isEnabled(activity)) {
                        handler = new Handler();
                        // Slides down by the overlay's own height, ending fully below its original
                        // place.
                        TranslateAnimation up = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, +1.0f);

                        up.setDuration(500);
                        up.setInterpolator(new AccelerateInterpolator(1.0f));
                        up.setAnimationListener(new AnimationEndListener(ov));
                        mhide = new HideRunnable(ov, up);
                        // Auto-hide runs 20 seconds after showing. The handler is tied to the
                        // calling thread's looper.
                        handler.postDelayed(mhide, 20000);
                    }
                    break;

                case BannerConfig.AnimType.SLIDE_UP:
                    if (BannerConfig.AutoHide.isEnabled(activity)) {
                        handler = new Handler();
                        TranslateAnimation up = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, (float) -1.0);

                        up.setDuration(500);
                        up.setInterpolator(new AccelerateInterpolator(1.0f));
                        up.setAnimationListener(new AnimationEndListener(ov));
                        mhide = new HideRunnable(ov, up);
                        handler.postDelayed(mhide, 20000);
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
     * @param views    views
     */
    protected abstract boolean bindView(final Activity activity, final View views);

    protected abstract int getLayoutId();

    boolean visible = false;
    boolean attached = false;
    Callback callback;
    private Handler handler;
    private HideRunnable mhide;

}
