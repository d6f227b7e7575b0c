package com.briroria.hipaint.inkpaint.mode;

import android.os.Handler;
import android.os.Looper;

/**
 * A periodic task on the main thread: runs at once after start(), then every period ms until stop().
 */
public class MyTimeTask {
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());
    private final long mPeriod;
    private final Runnable mTask;
    private boolean isRunning = false;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!isRunning) return;
            mTask.run();
            mTimerHandler.postDelayed(this, mPeriod);
        }
    };

    public MyTimeTask(long period, Runnable task) {
        mPeriod = period;
        mTask = task;
    }

    public void start() {
        if (isRunning) return;
        isRunning = true;
        mTimerHandler.post(mTick);
    }

    public void stop() {
        isRunning = false;
        mTimerHandler.removeCallbacks(mTick);
    }
}
