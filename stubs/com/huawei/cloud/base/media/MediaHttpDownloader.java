package com.huawei.cloud.base.media;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the HUAWEI Drive SDK's MediaHttpDownloader, part of the local drive: copies a byte
 * range of a file from the drive's folder and tells its listener the progress. A direct download
 * tells it once at the end; a chunked one after each chunk.
 */
public class MediaHttpDownloader {
    private long first = 0;
    private long last = -1;
    private boolean direct;
    private MediaHttpDownloaderProgressListener listener;
    private long length;
    private long downloaded;

    public MediaHttpDownloader setContentRange(long first, long last) {
        this.first = first;
        this.last = last;
        return this;
    }

    public MediaHttpDownloader setDirectDownloadEnabled(boolean direct) {
        this.direct = direct;
        return this;
    }

    public MediaHttpDownloader setProgressListener(MediaHttpDownloaderProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public double getProgress() throws IOException {
        return length == 0 ? 1.0 : (double) downloaded / length;
    }

    /** Copies the set range (all of it when none is set) of a size-byte content to out. */
    public void download(InputStream in, long size, OutputStream out) throws IOException {
        long end = last < 0 ? size - 1 : last;
        if (first < 0 || first > end + 1 || end >= size) {
            throw new IOException("416 range " + first + "-" + end + " not satisfiable for size " + size);
        }
        if (in.skip(first) != first) {
            throw new IOException("cannot seek to " + first);
        }
        length = end - first + 1;
        downloaded = 0;
        Transfer.copy(in, out, length, bytes -> {
            downloaded = bytes;
            if (listener != null && (!direct || bytes == length)) {
                listener.progressChanged(this);
            }
        });
        if (length == 0 && listener != null) {
            listener.progressChanged(this);
        }
        out.flush();
    }
}
