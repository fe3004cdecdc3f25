/*
 * Wraps starting a stored animation on a stored view as a Runnable, so the hide can be posted or
 * scheduled rather than run at once.
 */
package com.mivorio.dev817706.app927926;

import android.view.View;
import android.view.animation.Animation;

/**
 * Starts the animation that takes the view away.
 */
public class HideRunnable implements Runnable {
    private final View view;
    private final Animation animation;

    public HideRunnable(final View view, final Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        view.startAnimation(animation);
    }
}
