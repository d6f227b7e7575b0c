package com.huawei.cloud.base.http;

import java.io.File;

/**
 * Stand-in for the HUAWEI Drive SDK's FileContent: a local file to upload, with its MIME type.
 */
public class FileContent {
    private final String type;
    private final File file;

    public FileContent(String type, File file) {
        this.type = type;
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
