/*
 * Abstract callbacks for CrashHandler: onCrash receives throwables caught by its re-entered main
 * looper, and onUncaught receives those that reach it first.
 */
package app.crash;

public abstract class CrashListener {

    /**
     * 由主进程Looper 捕获异常回调该函数
     */
    public abstract void onCrash(Throwable e);

    /**
     * 当前线程未捕获到异常之后，回调该函数
     */
    public abstract void onUncaught(Thread t, Throwable e);
}
