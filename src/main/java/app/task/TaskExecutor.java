/*
 * Runs submitted tasks on a four-thread pool at maximum priority and posts each result to its
 * Callback on the main thread. Tasks may run concurrently and finish out of order, so callbacks
 * are posted in completion order. postDelayed and cancelTask work only on the main-thread Handler,
 * so cancelTask cannot stop a task already handed to the pool.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import app.callbacks.Callback;
import app.callbacks.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class TaskExecutor {

    public static final TaskExecutor getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final TaskExecutor instance = new TaskExecutor();
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ExecutorService pool = Executors.newFixedThreadPool(4, new NamedThreadFactory());

    private class NamedThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setName("app_thread" + thread.getId());
            // Pool threads run at Thread.MAX_PRIORITY, unlike the normal priority used by
            // AppExecutor and SerialExecutor.
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    }

    private TaskExecutor() {

    }

    public void cancelTask(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public void submit(final Task task, final Callback callback) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // A task that throws has its exception printed and gets no callback.
                try {
                    final Object result = task.execute();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(result);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void postDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }
}
