/*
 * Glide Target that displays nothing: every load, lifecycle and resource callback is empty. The
 * current Request is kept in the RequestHandle passed to the constructor rather than in this
 * object, so reading or replacing the request goes through that handle.
 */
package com.mivorio.dev817706.app927926;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z> {

    private RequestHandle handle;

    public ClearingTarget(RequestHandle handle) {
        this.handle = handle;
    }

    @Override
    public final void getSize(SizeReadyCallback callback) {
        // use a fixed size which will be ignored
        callback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final Request getRequest() {
        // Delegates to the handle, which must be non-null; a null handle from the constructor
        // throws a NullPointerException here.
        return handle.getRequest();
    }

    @Override
    public final void setRequest(Request request) {
        handle.setRequest(request);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) { }

    @Override
    public final void onStop() { }

    @Override
    public final void onLoadCleared(Drawable placeholder) { }

    @Override
    public final void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) { }

    @Override
    public final void onStart() { }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {}

    @Override
    public final void onDestroy() { }
}
