/*
 * Runs work on a two-thread pool and posts results and other runnables to the main thread.
 * executeTask and execute run on the pool without a result. submit runs a Task on the pool and
 * hands its return value to the Callback on the main thread. postToMain, postDelayed and
 * cancelTask act only on the main-thread Handler, so cancelTask can drop a pending main-thread
 * runnable but not pool work.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import app.callbacks.Callback;
import app.callbacks.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AppExecutor {

    public static final AppExecutor getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final AppExecutor instance = new AppExecutor();
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ExecutorService pool = Executors.newFixedThreadPool(2, new NamedThreadFactory());

    private class NamedThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // getId is that of the new thread, so each pool thread gets a distinct name.
            thread.setName("app_thread" + thread.getId());
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }

    private AppExecutor() {

    }

    public void cancelTask(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    public void executeTask(final Task task) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Exceptions are printed and swallowed, so a failing task does not leave the pool
                // thread with an uncaught exception.
                try {
                    task.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void submit(final Task task, final Callback callback) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // As in executeTask, an exception is only printed; the callback is then not posted.
                final Object result;
                try {
                    result = task.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // result is final so the main-thread runnable can capture it; a null result is
                // passed on unchanged.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(result);
                    }
                });
            }
        });
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }
}
