package com.mivorio.dev817706.app927926;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * A target that only forwards the request handle. Its other callbacks do nothing.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {

    private RequestHandle request;

    public ClearingTarget(RequestHandle request) {
        this.request = request;
    }

    @Override
    public final void a(com.bumptech.glide.f.b.g size) {
        // use a fixed size which will be ignored
        size.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        // Asking for a size always fails, because this target is only meant for holding and
        // clearing a request.
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final b_2 a() {
        // The request is stored on the handle rather than in this target.
        return request.a();
    }

    @Override
    public final void a(b_2 cr) {
        request.a(cr);
    }

    @Override
    public final void a(Drawable placeholder) { }

    @Override
    public final void c() { }

    @Override
    public final void b(Drawable placeholder) { }

    @Override
    public final void a(Z resource, com.bumptech.glide.f.a.c<? super Z> glideAnimation) { }

    @Override
    public final void b() { }

    @Override
    public final void a(Exception e, Drawable errorDrawable) {}

    @Override
    public final void e_() { }
}
