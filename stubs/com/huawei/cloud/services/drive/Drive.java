/*
 * Each request's execute first calls authorize and then hands the work to the one LocalDrive that
 * the Builder opened on the chosen folder; About, Files and their request classes are inner
 * classes, so they all share that credential and that drive.
 */
package com.huawei.cloud.services.drive;

import android.content.Context;

import com.huawei.cloud.base.auth.DriveCredential;
import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.media.MediaHttpDownloader;
import com.huawei.cloud.base.media.MediaHttpUploader;
import com.huawei.cloud.base.services.AbstractClientRequest;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.model.FileList;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the HUAWEI Drive SDK's Drive client (the cloud drive is not here): a working drive
 * kept in a folder on this machine (see LocalDrive). The folder is the system property
 * huawei.drive.dir, by default "huawei_drive" in the app's files folder. Every request needs the
 * signed-in account's credential.
 */
public class Drive {
    private final DriveCredential credential;
    private final LocalDrive drive;

    Drive(DriveCredential credential, java.io.File dir) {
        this.credential = credential;
        this.drive = new LocalDrive(dir);
    }

    private void authorize() throws IOException {
        // Any non-empty token passes here, whereas the real service also checks that the token is
        // valid.
        if (credential == null || credential.getAccessToken() == null || credential.getAccessToken().isEmpty()) {
            throw new IOException("401 not signed in");
        }
    }

    public About about() {
        return new About();
    }

    public Files files() {
        return new Files();
    }

    public static class Builder {
        private final DriveCredential credential;
        private final Context context;

        public Builder(DriveCredential credential, Context context) {
            this.credential = credential;
            this.context = context;
        }

        public Drive build() {
            String dir = System.getProperty("huawei.drive.dir");
            return new Drive(credential, dir != null ? new java.io.File(dir) : new java.io.File(context.getFilesDir(), "huawei_drive"));
        }
    }

    public class About {
        public Get get() throws IOException {
            return new Get();
        }

        public class Get {
            //只有一种字段集：全部
            public Get set(String name, Object value) {
                return this;
            }

            public com.huawei.cloud.services.drive.model.About execute() throws IOException {
                authorize();
                return new com.huawei.cloud.services.drive.model.About(
                        new com.huawei.cloud.services.drive.model.About.StorageQuota(drive.usedSpace(), LocalDrive.capacity()));
            }
        }
    }

    public class Files {
        public List list() throws IOException {
            return new List();
        }

        public Get get(String fileId) throws IOException {
            return new Get(fileId);
        }

        public Create create(File metadata) throws IOException {
            return new Create(metadata, null);
        }

        public Create create(File metadata, FileContent content) throws IOException {
            return new Create(metadata, content);
        }

        public class List {
            private String query;
            private String orderBy;
            private Integer pageSize;
            private String cursor;

            public List setQueryParam(String query) {
                this.query = query;
                return this;
            }

            public List setOrderBy(String orderBy) {
                this.orderBy = orderBy;
                return this;
            }

            public List setPageSize(Integer pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            //返回全部字段
            public List setFields(String fields) {
                return this;
            }

            public List setCursor(String cursor) {
                this.cursor = cursor;
                return this;
            }

            public FileList execute() throws IOException {
                authorize();
                return drive.list(query, orderBy, pageSize, cursor);
            }
        }

        public class Get {
            private final String fileId;
            private final MediaHttpDownloader downloader = new MediaHttpDownloader();

            Get(String fileId) {
                this.fileId = fileId;
            }

            public MediaHttpDownloader getMediaHttpDownloader() {
                return downloader;
            }

            public void executeContentAndDownloadTo(OutputStream out) throws IOException {
                authorize();
                drive.download(fileId, downloader, out);
            }
        }

        public class Create extends AbstractClientRequest<File> {
            private final File metadata;
            private final FileContent content;

            Create(File metadata, FileContent content) {
                super(content != null ? new MediaHttpUploader() : null);
                this.metadata = metadata;
                this.content = content;
            }

            @Override
            public File execute() throws IOException {
                authorize();
                return drive.create(metadata, content, getMediaHttpUploader());
            }
        }
    }
}
