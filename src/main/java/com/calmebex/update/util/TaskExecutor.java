package com.calmebex.update.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the update checks and downloads off the main thread, on the executor UpdateManagers sets.
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private ExecutorService executor;

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public synchronized void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public synchronized Future<?> submit(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor.submit(runnable);
    }
}
