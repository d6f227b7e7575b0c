package com.huawei.cloud.services.drive.model;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HUAWEI Drive SDK's File: a drive file's or folder's metadata. The local drive
 * (com.huawei.cloud.services.drive.Drive) keeps it as JSON beside the content.
 */
public class File {
    private String id;
    private String fileName;
    private String mimeType;
    private List<String> parentFolder;
    private Map<String, String> appSettings;
    private Long size;
    private Long createdTime;
    private Boolean recycled;

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public Long getSize() {
        return size;
    }

    public Map<String, String> getAppSettings() {
        return appSettings;
    }

    public File setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public File setAppSettings(Map<String, String> appSettings) {
        this.appSettings = appSettings;
        return this;
    }

    public File setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public File setParentFolder(List<String> parentFolder) {
        this.parentFolder = parentFolder;
        return this;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
