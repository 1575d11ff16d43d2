/*
 * Counts down every CountdownTask on one shared one-second Handler tick. addTask registers a
 * paused task under a unique name, and the task's start call clears its flag and starts the tick.
 * Each tick lowers every unpaused task by 1000 ms, reports the new value and drops tasks that
 * reach zero. The tick stops rescheduling once no tasks remain or all are paused, and a later
 * start restarts it.
 */
package lib.core.utils;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

public class DelayedTaskScheduler {

    private CopyOnWriteArrayList<CountdownTask> tasks = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<String> taskNames = new CopyOnWriteArrayList<>();
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that first
     * calls getInstance, and all ticks and listener calls run there.
     */
    private Handler handler = new Handler();
    private boolean running;
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            int pausedCount = 0;
            for (CountdownTask task : tasks) {
                if (task.paused) {
                    pausedCount++;
                    continue;
                }
                // Example: a task added with 3500 ms reads 2500, 1500 and 500 on the first three
                // ticks, then -500 on the fourth, so it reports 0 and is removed.
                task.remainingTime -= 1000;

                if (task.remainingTime <= 0) {
                    // Task expired, remove
                    task.updateRemaining(0);
                    // Removing inside the loop is allowed because the CopyOnWriteArrayList
                    // iterator walks a snapshot.
                    tasks.remove(task);
                    taskNames.remove(task.name);
                    continue;
                }
                running = true;
                // Notify remaining time
                task.updateRemaining(task.remainingTime);
            }
            int len = tasks.size();
            if (len == 0 || pausedCount == len) {
                running = false;
                return;
            }
            // Schedule next tick
            if (running) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private DelayedTaskScheduler() {
    }

    private final static class DelayedTaskSchedulerHolder {
        private final static DelayedTaskScheduler instance = new DelayedTaskScheduler();
    }

    public final void removeTask(CountdownTask task) {
        this.tasks.remove(task);
        this.taskNames.remove(task.name);
    }

    public final static DelayedTaskScheduler getInstance() {
        return DelayedTaskSchedulerHolder.instance;
    }

    public final CountdownTask addTask(String tag, long time) {
        // Names must be unique among live tasks; a duplicate is logged and null is returned, so
        // callers must check the result.
        if (taskNames.contains(tag)) {
            DebugLog.logError("task name repeat");
            return null;
        }
        CountdownTask task = new CountdownTask(DelayedTaskSchedulerHolder.instance);
        task.name = tag;
        task.remainingTime = time;
        tasks.add(task);
        taskNames.add(tag);
        return task;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(tickRunnable, 1000);
        }
    }
}
