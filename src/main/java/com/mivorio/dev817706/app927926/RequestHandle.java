package com.mivorio.dev817706.app927926;

import com.bumptech.glide.request.Request;

/**
 * Holds the Glide request of a target: getRequest() hands it back, setRequest(Request) replaces it.
 */
public class RequestHandle {
    /**
     * Null until setRequest is first called.
     */
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(final Request request) {
        this.request = request;
    }
}
