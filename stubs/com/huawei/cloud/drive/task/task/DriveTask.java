package com.huawei.cloud.drive.task.task;

import android.util.Log;

import java.util.concurrent.Future;

/**
 * Stand-in for the Drive Kit sample's DriveTask: a piece of drive work that TaskManager runs on
 * its background thread; cancel() stops it (interrupts a running transfer).
 */
public abstract class DriveTask implements Runnable {
    volatile Future<?> future;
    private volatile boolean cancelled;

    public abstract void call();

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        try {
            call();
        } catch (RuntimeException e) {
            Log.e("DriveTask", "task failed: " + e);
        }
    }

    public boolean cancel() {
        cancelled = true;
        Future<?> f = future;
        return f != null && f.cancel(true);
    }
}
