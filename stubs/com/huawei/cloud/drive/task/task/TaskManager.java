package com.huawei.cloud.drive.task.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Drive Kit sample's TaskManager: runs DriveTasks one after another on a
 * background thread.
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "DriveTask");
        t.setDaemon(true);
        return t;
    });

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void execute(DriveTask task) {
        task.future = executor.submit(task);
    }
}
