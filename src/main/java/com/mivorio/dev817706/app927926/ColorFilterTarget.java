/*
 * Glide ImageView target that shows loaded GlideDrawables with an optional ColorMatrix filter and
 * keeps the last one, so it can be restarted, stopped or re-filtered later. onResourceReady may
 * wrap near-square static images, applies the filter, hands the drawable to the superclass, then
 * stores and starts it. The public setDrawable(Drawable) applies the matrix, while the private
 * GlideDrawable overload only sets the image, and Java picks between them by the argument's static
 * type.
 */
package com.mivorio.dev817706.app927926;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

/**
 * An image view target which will color tint any loaded images.
 */
public class ColorFilterTarget extends ImageViewTarget {

    /**
     * -1 matches GlideDrawable.LOOP_FOREVER, so animated drawables repeat without end.
     */
    private int loopCount = -1;
    private ColorMatrix colorMatrix;
    private GlideDrawable resource;

    public ColorFilterTarget(ImageView imageView, ColorMatrix colorMatrix) {
        super(imageView);
        this.colorMatrix = colorMatrix;
    }

    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;

        // With no loaded resource or a null matrix, only the field changes, and the new matrix
        // applies to the next drawable that is filtered.
        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(filter);
            resource.setLoopCount(loopCount);
            setDrawable(resource);
        }
    }

    @Override
    protected final void setResource(Object resource) {
        // The cast selects the private GlideDrawable overload, which sets the image without
        // applying the filter again.
        setDrawable((GlideDrawable) resource);
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        onResourceReady((GlideDrawable) resource, glideAnimation);
    }

    public void onResourceReady(GlideDrawable loadedResource,
            GlideAnimation<? super GlideDrawable> glideAnimation) {

        GlideDrawable drawable;

        // Only drawables for which isAnimated() returns false go through the square check.
        if (!loadedResource.isAnimated()) {
            // This is float division, so a zero-height view gives Infinity or NaN, neither within
            // 0.05 of 1, and such a view skips the squaring wrap.
            float viewRatio = (float) ((ImageView)view).getWidth() / ((ImageView)view).getHeight();
            float bitmapRatio = (float) loadedResource.getIntrinsicWidth() / loadedResource.getIntrinsicHeight();
            // Square images in square views are wrapped so they keep the view's size
            if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(bitmapRatio - 1f) <= 0.05f) {
                // Example: a 300x300 view and a 200x205 bitmap give ratios 1.0 and about 0.976,
                // both within 0.05, so the drawable is wrapped at width 300; a 200x250 bitmap
                // (0.8) is not.
                drawable = new SquaringDrawable(loadedResource, ((ImageView)view).getWidth());
            }
            else {
                drawable = loadedResource;
            }
        }
        else {
            drawable = loadedResource;
        }

        if (drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(filter);
        }

        super.onResourceReady(drawable, glideAnimation);
        // Stored after the superclass call, so onStart, onStop and setColorMatrix act on this
        // exact drawable, including any SquaringDrawable wrapper.
        this.resource = drawable;
        drawable.setLoopCount(loopCount);
        drawable.start();
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        if (drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(filter);
        }
        ((ImageView)view).setImageDrawable(drawable);
    }

    private void setDrawable(GlideDrawable drawable) {
        ((ImageView)view).setImageDrawable(drawable);
    }

    @Override
    public final void onStart() {
        if (resource != null) {
            resource.start();
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        setDrawable(placeholder);
    }

    @Override
    public final void onStop() {
        if (resource != null) {
            resource.stop();
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        setDrawable(errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        setDrawable(placeholder);
    }
}
