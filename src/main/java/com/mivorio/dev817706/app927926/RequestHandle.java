package com.mivorio.dev817706.app927926;

import com.bumptech.glide.request.Request;

/**
 * Holds the Glide request of a target: a() hands it back, a(Request) replaces it.
 */
public class RequestHandle {
    private Request request;

    public Request a() {
        return request;
    }

    public void a(final Request request) {
        this.request = request;
    }
}
