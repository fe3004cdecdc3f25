/*
 * Listens only for the end of an animation and then sets the held view to GONE, so it stops
 * drawing and gives up its layout space; start and repeat callbacks do nothing.
 */
package com.mivorio.dev817706.app927926;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view when its animation ends.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    private final View view;

    public AnimationEndListener(final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
