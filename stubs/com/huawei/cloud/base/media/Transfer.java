package com.huawei.cloud.base.media;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Part of the local HUAWEI Drive stand-in: copies a transfer's bytes in chunks, as the network
 * would, so that progress is told after each chunk and a cancelled task (its thread interrupted)
 * stops. The system property huawei.drive.chunkDelayMs (default 0) slows each chunk down.
 */
final class Transfer {
    static final int CHUNK_SIZE = 256 * 1024;

    interface Progress {
        void chunkDone(long bytes) throws IOException;
    }

    static void copy(InputStream in, OutputStream out, long length, Progress progress) throws IOException {
        long delay = Long.getLong("huawei.drive.chunkDelayMs", 0);
        byte[] buf = new byte[CHUNK_SIZE];
        long done = 0;
        while (done < length) {
            if (delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    throw new InterruptedIOException("transfer cancelled");
                }
            }
            if (Thread.currentThread().isInterrupted()) {
                throw new InterruptedIOException("transfer cancelled");
            }
            int n = in.read(buf, 0, (int) Math.min(buf.length, length - done));
            if (n < 0) {
                throw new IOException("unexpected end of content at " + done + " of " + length);
            }
            out.write(buf, 0, n);
            done += n;
            progress.chunkDone(done);
        }
    }
}
