package com.fn.lib.core.xutils.common;

import com.fn.lib.core.xutils.common.task.AbsTask;

/**
 * start may hold a task back by priority and executor without affecting its callbacks. startSync
 * blocks and rethrows the task's exception. startTasks returns a single Cancelable for the group.
 * The post methods target the UI thread, and run queues background work that may not start at
 * once.
 */
public interface TaskController {

    /**
     * 启动任务.
     * 可以根据任务的优先级和Executor暂时阻塞任务的执行, 任务的回调及状态改变的回调不受影响.
     * @param task 要启动的任务.
     * @param <T> 匹配Callback
     * @return 任务描述符.
     */
    <T> AbsTask<T> start(AbsTask<T> task);

    /**
     * 阻塞方式启动任务.
     * @param task 要启动的任务.
     * @param <T> 匹配Callback
     * @return 匹配Callback
     * @throws Throwable 任务本身异常
     */
    <T> T startSync(AbsTask<T> task) throws Throwable;

    /**
     * 启动任务组, 组回调onAllFinished会在tasks执行完前加入的任务之后调用.
     * @param groupCallback 任务组回调
     * @param task 要启动的n个任务.
     * @param <T>
     * @return groupCallback的取消接口
     */
    <T extends AbsTask<?>> Callback.Cancelable startTasks(Callback.GroupCallback<T> groupCallback,
                                           T... task);
    /**
     * UI线程执行runnable.
     * @param runnable
     */
    void autoPost(Runnable runnable);

    /**
     * UI线程执行runnable.
     * @param runnable
     */
    void post(Runnable runnable);

    /**
     * UI线程延迟执行.
     * @param runnable
     * @param timeStamp
     */
    void postDelayed(Runnable runnable, long timeStamp);

    /**
     * 取消延迟执行, 若任务已经开始执行将被终断, 同线程的Runnable可能受影响.
     * @param runnable
     */
    void removeCallbacks(Runnable runnable);

    /**
     * 在后台排队执行的线程, 开销小, 可选Executor, 不一定立即执行.
     * @param runnable
     */
    void run(Runnable runnable);
}
