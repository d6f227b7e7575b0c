package com.huawei.cloud.base.media;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the HUAWEI Drive SDK's MediaHttpUploader, part of the local drive: sends a file's
 * content to the drive's folder and tells its listener the progress. A direct upload tells it once
 * at the end; a resumable one after each chunk.
 */
public class MediaHttpUploader {
    private boolean direct;
    private MediaHttpUploaderProgressListener listener;
    private long length;
    private long uploaded;

    public MediaHttpUploader setDirectUploadEnabled(boolean direct) {
        this.direct = direct;
        return this;
    }

    public MediaHttpUploader setProgressListener(MediaHttpUploaderProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public double getProgress() throws IOException {
        return length == 0 ? 1.0 : (double) uploaded / length;
    }

    /** Copies length bytes of the content to the drive. */
    public void upload(InputStream in, OutputStream out, long length) throws IOException {
        this.length = length;
        uploaded = 0;
        Transfer.copy(in, out, length, bytes -> {
            uploaded = bytes;
            if (listener != null && (!direct || bytes == length)) {
                listener.progressChanged(this);
            }
        });
        if (length == 0 && listener != null) {
            listener.progressChanged(this);
        }
    }
}
