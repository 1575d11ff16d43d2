/*
 * Holds one named countdown's remaining milliseconds and its pause flag, which
 * DelayedTaskScheduler's one-second tick lowers; start clears the flag and wakes the scheduler,
 * and updateRemaining pushes each new value to the listener.
 */
package lib.core.utils;

public class CountdownTask {
    public String name;
    public long remainingTime;
    /**
     * Starts paused, so a newly added task is skipped by the tick until start is called.
     */
    public boolean paused = true;
    private TickListener listener;
    private DelayedTaskScheduler scheduler;

    public interface TickListener {
        void onTick(long time);
    }

    public CountdownTask(DelayedTaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void updateRemaining(long time) {
        this.remainingTime = time;
        if (this.listener != null) {
            this.listener.onTick(time);
        }
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void start() {
        this.paused = false;
        this.scheduler.start();
    }

    public void pause() {
        this.paused = true;
    }
}
