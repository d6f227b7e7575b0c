package com.huawei.hmf.tasks;

/**
 * Stand-in for HMS Core's Task: the finished result of an HMS call (HUAWEI ID sign-in here),
 * either a result or the exception that ended it.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
