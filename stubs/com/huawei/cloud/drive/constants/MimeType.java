package com.huawei.cloud.drive.constants;

import java.io.File;
import java.net.URLConnection;

/**
 * Stand-in for the Drive Kit sample's MimeType: the MIME type of a file from its name.
 */
public class MimeType {
    public static String mimeType(File file) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
        return type != null ? type : "application/octet-stream";
    }
}
