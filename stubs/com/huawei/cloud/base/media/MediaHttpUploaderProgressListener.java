package com.huawei.cloud.base.media;

import java.io.IOException;

/**
 * Stand-in for the HUAWEI Drive SDK's upload progress listener.
 */
public interface MediaHttpUploaderProgressListener {
    void progressChanged(MediaHttpUploader uploader) throws IOException;
}
