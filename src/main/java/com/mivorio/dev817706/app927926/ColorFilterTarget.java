package com.mivorio.dev817706.app927926;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An image view target which will color tint any loaded images.
 */
public class ColorFilterTarget extends com.bumptech.glide.f.b.c {

    /**
     * A loop count of -1 is passed to each drawable this target shows.
     */
    private int loopCount = -1;
    private ColorMatrix colorMatrix;
    private com.bumptech.glide.load.resource.a.b resource;

    public ColorFilterTarget(ImageView imageView, ColorMatrix colorMatrix) {
        super(imageView);
        this.colorMatrix = colorMatrix;
    }

    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;

        // Re-tints a drawable that is already displayed. mutate keeps the filter from reaching
        // other users of the same drawable state.
        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(filter);
            resource.a(loopCount);
            setDrawable(resource);
        }
    }

    @Override
    protected final void a(Object resource) {
        setDrawable((com.bumptech.glide.load.resource.a.b) resource);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
        onResourceReady((com.bumptech.glide.load.resource.a.b) resource, glideAnimation);
    }

    public void onResourceReady(com.bumptech.glide.load.resource.a.b loadedResource,
            com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> glideAnimation) {

        com.bumptech.glide.load.resource.a.b drawable;

        // Only drawables for which a() returns false go through the square check.
        if (!loadedResource.a()) {
            float viewRatio = (float) ((ImageView)h).getWidth() / ((ImageView)h).getHeight();
            float bitmapRatio = (float) loadedResource.getIntrinsicWidth() / loadedResource.getIntrinsicHeight();
            // Square images in square views are wrapped so they keep the view's size
            if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(bitmapRatio - 1f) <= 0.05f) {
                drawable = new com.bumptech.glide.f.b.h(loadedResource, ((ImageView)h).getWidth());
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

        // The resource is stored after the base class handles it, then started, so stop and start
        // later act on this drawable.
        super.a(drawable, glideAnimation);
        this.resource = drawable;
        drawable.a(loopCount);
        drawable.start();
    }

    @Override
    public final void c(Drawable drawable) {
        // Placeholder and error drawables get the same tint as loaded images.
        if (drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(filter);
        }
        ((ImageView)h).setImageDrawable(drawable);
    }

    private void setDrawable(com.bumptech.glide.load.resource.a.b drawable) {
        ((ImageView)h).setImageDrawable(drawable);
    }

    @Override
    public final void b() {
        // Resumes animation for a drawable that has already loaded; before any load this does
        // nothing.
        if (resource != null) {
            resource.start();
        }
    }

    @Override
    public final void b(Drawable placeholder) {
        super.b(placeholder);
    }

    @Override
    public final void c() {
        if (resource != null) {
            resource.stop();
        }
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public void a(Drawable placeholder) {
        super.a(placeholder);
    }
}
