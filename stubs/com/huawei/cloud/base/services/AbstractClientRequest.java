package com.huawei.cloud.base.services;

import com.huawei.cloud.base.media.MediaHttpUploader;

import java.io.IOException;

/**
 * Stand-in for the HUAWEI Drive SDK's AbstractClientRequest: a drive request, with the uploader of
 * its content when it has one.
 */
public abstract class AbstractClientRequest<T> {
    private final MediaHttpUploader uploader;

    protected AbstractClientRequest(MediaHttpUploader uploader) {
        this.uploader = uploader;
    }

    public MediaHttpUploader getMediaHttpUploader() {
        return uploader;
    }

    public abstract T execute() throws IOException;
}
