/*
 * Runs tasks one at a time on a single background thread, in submission order, and posts each Task
 * result to its Callback on the main thread. execute queues a plain Runnable on the same thread,
 * so it is ordered together with submitted tasks. A single instance is shared through a lazily
 * created holder.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import app.callbacks.Callback;
import app.callbacks.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SerialExecutor {

    public static final SerialExecutor getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final SerialExecutor instance = new SerialExecutor();
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory());

    private class NamedThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // getId belongs to the new thread, giving it a distinct name.
            thread.setName("app_thread" + thread.getId());
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }

    private SerialExecutor() {

    }

    public void submit(final Task task, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // If task.execute throws, the exception is printed and the callback is never
                // posted; the thread then takes the next queued job.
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

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
