package com.mivorio.dev817706.app927926;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The SlidingPanel class provides a layout at the bottom of its parent that can slide in and out
 * when it is shown or hidden.
 */
public class SlidingPanel extends LinearLayout {
    /**
     * Animation length in milliseconds; replaced by the first styled attribute, with 300 as the
     * default.
     */
    private int duration = 300;
    private boolean visible = false;
    private Animation fadeAnimation = null;

    /**
     * Constructs a new SlidingPanel, inflating it as specified by the arguments
     *
     * @param context  the context within which to inflate the view
     * @param attrs    the attribute set used to configure this view
     */
    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Extract our attributes
        TypedArray arr = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.SlidingPanel, 0, 0);
        duration = arr.getInt(0, 300);
        arr.recycle();

        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    /**
     * Automatically animates the sliding panel to show or hide it.
     *
     * @param isVisible         if true display it, otherwise hide it
     * @param animateTransition should the change in visibility be animated
     */
    public final void setPanelVisible(final boolean isVisible, boolean animateTransition) {
        // Repeated calls with the current state do nothing, so animations are not restarted.
        if (isVisible == visible) return;

        // If not using an animated transition, immediately hide or display
        Animation slide = null;
        Rect rect = new Rect();
        // Records whether any part of the panel is on screen. When it is not, hiding skips the
        // animation and takes effect at once.
        boolean isOnScreen = getLocalVisibleRect(rect);
        AnimationSet animationSet = new AnimationSet(true);
        // The state flag changes before any animation runs, so a call made mid-animation compares
        // against the new target.
        visible = isVisible;
        if (visible) {
            // Place the panel at the bottom of the parent
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Replaces any layout params with RelativeLayout ones, so the parent must be a
            // RelativeLayout for bottom alignment to take effect.
            setLayoutParams(layoutParams);
            setVisibility(View.VISIBLE);

            // Animate the panel popping in from the bottom of the parent
            if (animateTransition) {
                // Slides up by the panel's current height. A panel not yet measured has a height
                // of 0, so nothing visibly moves.
                slide = new TranslateAnimation(0.0f, 0.0f, getHeight(), 0.0f);
            }
        }
        else {
            // Animate the panel disappearing back to the bottom of the parent
            if (animateTransition && isOnScreen) {
                slide = new TranslateAnimation(0.0f, 0.0f, 0, getHeight());
                // The view is set GONE only once the slide ends, so the panel stays visible while
                // it animates out.
                slide.setAnimationListener(hideListener);
                animationSet.addAnimation(fadeAnimation);
            }
            else {
                setVisibility(View.GONE);
            }
        }

        if (animateTransition && slide != null) {
            animationSet.addAnimation(slide);
            animationSet.setDuration(duration);
            animationSet.setInterpolator(new AccelerateInterpolator(1.0f));
            startAnimation(animationSet);
        }
    }

    /**
     * Hides the panel after the slide-out animation completes, unless it was shown again meanwhile.
     */
    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        @Override
        public final void onAnimationStart(Animation animation) {
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            if (!visible) setVisibility(View.GONE);
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }
    };

    @Override
    protected Parcelable onSaveInstanceState() {
        final SavedState state = new SavedState(super.onSaveInstanceState());
        state.visibility = visible ? View.VISIBLE : View.GONE;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        final SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        setPanelVisible(saved.visibility == View.VISIBLE, false);
        setVisibility(saved.visibility);
    }

    /**
     * Holds the panel's visibility as one int after the base state in the parcel; reading and
     * writing must keep the same order.
     */
    static class SavedState extends BaseSavedState {
        int visibility;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel source) {
            super(source);
            visibility = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(visibility);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
