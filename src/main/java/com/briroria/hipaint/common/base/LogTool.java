/*
 * Sends each message to logcat under one tag and appends a timestamped line to a shared in-memory
 * buffer. The buffer is written to a file named by the current date once it passes 16 KB, or when
 * flushLogFile is called. getLast2LogFilesPath sorts the .log files by name, which for yyyy-MM-dd
 * names is date order.
 */
package com.briroria.hipaint.common.base;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's log: writes to logcat and keeps the lines for the day's log file, one file a day in
 * the Log folder (FileTool).
 */
public class LogTool {
    private static final String TAG = "HiPaint";
    private static final String LOG_PATH = "Log";
    private static final StringBuilder mBuffer = new StringBuilder();

    public static void d(String msg) {
        // String.valueOf keeps a null msg from failing in Log.d, and the buffer then gets the text
        // "null".
        Log.d(TAG, String.valueOf(msg));
        write("D", msg);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
        write("I", msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
        write("E", msg);
    }

    /**
     * synchronized together with flushLogFile, since every thread that logs shares the
     * StringBuilder.
     */
    private static synchronized void write(String level, String msg) {
        mBuffer.append(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(level).append(' ').append(msg).append('\n');
        // 16 * 1024 = 16384 characters, not bytes, and the line that crosses the limit is included
        // in the flush.
        if (mBuffer.length() > 16 * 1024) {
            flushLogFile();
        }
    }

    //把内存中的日志写入当天的日志文件
    public static synchronized void flushLogFile() {
        if (mBuffer.length() == 0) {
            return;
        }
        // The file is named by the date at flush time, so lines buffered before midnight and
        // flushed after it go into the next day's file.
        String name = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log";
        // Append mode keeps earlier flushes from the same day. The buffer is cleared only after a
        // successful write, so a failed write keeps its lines for the next try.
        try (FileWriter writer = new FileWriter(FileTool.getFilePath(LOG_PATH, name, true), true)) {
            writer.write(mBuffer.toString());
            mBuffer.setLength(0);
        } catch (IOException e) {
            Log.e(TAG, "flushLogFile: " + e.getMessage());
        }
    }

    //最新的两个日志文件的路径
    public static List<String> getLast2LogFilesPath() {
        List<String> paths = new ArrayList<>();
        File[] files = new File(FileTool.getFilePath(LOG_PATH, "", true)).listFiles((dir, name) -> name.endsWith(".log"));
        if (files == null) {
            return paths;
        }
        // Names are sorted in descending order; with yyyy-MM-dd names that puts the newest date
        // first.
        Arrays.sort(files, (a, b) -> b.getName().compareTo(a.getName()));
        for (int i = 0; i < files.length && i < 2; i++) {
            paths.add(files[i].getAbsolutePath());
        }
        return paths;
    }
}
