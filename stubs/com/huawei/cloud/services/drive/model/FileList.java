package com.huawei.cloud.services.drive.model;

import java.util.List;

/**
 * Stand-in for the HUAWEI Drive SDK's FileList: one page of a file listing and the cursor of the
 * next page (null on the last one).
 */
public class FileList {
    private final List<File> files;
    private final String nextCursor;

    public FileList(List<File> files, String nextCursor) {
        this.files = files;
        this.nextCursor = nextCursor;
    }

    public List<File> getFiles() {
        return files;
    }

    public String getNextCursor() {
        return nextCursor;
    }
}
