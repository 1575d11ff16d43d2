/*
 * Confirmation popup that is complete from construction, so the queue can show it without waiting
 * for data; it blocks later tasks, and its dismissal resumes the queue.
 */
package app.popup;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.widget.ConfirmDialog2;

/**
 * 确认弹窗，创建时即为已完成状态，无需等待数据
 */
public class ConfirmPopupTask extends PopupTask<Object> {

    public ConfirmPopupTask(FragmentActivity host, PopupQueue queue, int priority) {
        super(host, queue, priority, true);
        completed = true;
    }

    private void onDismiss(DialogInterface dialog) {
        resumeQueue();
    }

    @Override
    public boolean canShow() {
        return new ConfirmDialog2(host, 4097).show(null, this::onDismiss);
    }
}
