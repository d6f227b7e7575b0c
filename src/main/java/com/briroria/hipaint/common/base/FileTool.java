package com.briroria.hipaint.common.base;

import java.io.File;

/**
 * The app's folders. Everything lies under the app's external files folder: the work folder
 * (getRoot) with the projects and caches, and beside it the logs and the backup archives.
 */
public class FileTool {
    private static final String ROOT = "HiPaint";

    //存储根目录 (工作目录的上级)
    private static String getBasePath() {
        File base = MyApp.getAppContext().getExternalFilesDir(null);
        if (base == null) {
            base = MyApp.getAppContext().getFilesDir();
        }
        return base.getAbsolutePath();
    }

    //工作目录名
    public static String getRoot() {
        return ROOT;
    }

    public static String getProjectsPath() {
        return ROOT + "/Projects";
    }

    public static String getCachePath() {
        return ROOT + "/Cache";
    }

    public static String getSubCachePath() {
        return ROOT + "/Cache/Sub";
    }

    //相对路径转完整路径
    public static String getFileFullPathName(String path) {
        return getBasePath() + "/" + path;
    }

    /**
     * The full path of fileName in the folder path (relative to the storage root; "" is the root
     * itself). With create set, the folder is made when missing. An empty fileName gives the folder.
     */
    public static String getFilePath(String path, String fileName, boolean create) {
        File dir = path.isEmpty() ? new File(getBasePath()) : new File(getFileFullPathName(path));
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return fileName.isEmpty() ? dir.getAbsolutePath() : new File(dir, fileName).getAbsolutePath();
    }

    //删除文件或目录 (含子目录)
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
