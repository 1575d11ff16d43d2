package app.popup;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

/**
 * 弹窗管理中的任务
 */
public abstract class PopupTask<T> {

    protected FragmentActivity host;

    protected PopupQueue queue;

    protected T result;

    public int priority;

    public boolean completed = false;
    public boolean blocking;

    public PopupTask(FragmentActivity host, PopupQueue queue, int priority, boolean blocking) {
        this.host = host;
        this.queue = queue;
        this.priority = priority;
        this.blocking = blocking;
    }

    /**
     * markIdle() clears current and sets idle. showNext() returns at once unless idle is true, so
     * this order resumes the queue.
     */
    protected void resumeQueue() {
        queue.markIdle();
        queue.showNext();
    }

    /**
     * 任务显示前的检查，true 显示，否则显示下一个任务
     */
    public abstract boolean canShow();

    /**
     * If another dialog is showing, the queue is not idle and showNext() does nothing. The queue
     * picks this task up on its next resume.
     */
    public void complete(T result) {
        this.result = result;
        this.completed = true;
        queue.showNext();
    }

    protected void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
