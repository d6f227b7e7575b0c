package com.huawei.cloud.base.media;

import java.io.IOException;

/**
 * Stand-in for the HUAWEI Drive SDK's download progress listener.
 */
public interface MediaHttpDownloaderProgressListener {
    void progressChanged(MediaHttpDownloader downloader) throws IOException;
}
