package com.huawei.cloud.base.http;

import java.io.File;

/**
 * Stand-in for the HUAWEI Drive SDK's FileContent: a local file to upload (the local drive keeps
 * the MIME type of the file's metadata).
 */
public class FileContent {
    private final File file;

    public FileContent(String type, File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
