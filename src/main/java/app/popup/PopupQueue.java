/*
 * Shows popup tasks one at a time in ascending priority order. start sorts the added tasks once;
 * dismissals call markIdle then showNext, and late results call showNext through complete. After
 * finish, showNext does nothing.
 */
package app.popup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lib.core.utils.StringUtils;

/**
 * 弹窗的维护队列，屏蔽优先级和阻塞
 */
public class PopupQueue {

    protected PopupTask<?> current;

    protected List<PopupTask<?>> pending = new ArrayList<>(4);

    private boolean started = false, finished = false, idle = false;

    public void add(PopupTask<?> task) {
        pending.add(task);
    }

    private static int compareByPriority(PopupTask<?> lhs, PopupTask<?> rhs) {
        return lhs.priority - rhs.priority;
    }

    public void showNext() {
        // This runs only while no dialog is current (idle) and the queue is not finished.
        if (finished || !idle) return;

        if (pending.isEmpty()) {
            finish();
            return;
        }

        // Walks the tasks in priority order. An incomplete blocking task halts the walk, and an
        // incomplete non-blocking one stays in place and is skipped. A completed task is removed
        // whether or not canShow displays it. If none displays, idle stays true, so a later
        // complete retries.
        Iterator<PopupTask<?>> iter = pending.iterator();
        for (;iter.hasNext();) {
            PopupTask<?> sub = iter.next();
            if (!sub.completed) {
                if (sub.blocking) {
                    return;
                }
                continue;
            }
            iter.remove();
            if (!sub.canShow()) {
                continue;
            }
            current = sub;
            idle = false;
            return;
        }
    }

    public void markIdle() {
        current = null;
        idle = true;
    }


    public void finish() {
        finished = true;
    }

    public void start() {
        if (started) return;
        started = true;
        if (StringUtils.isEmpty(pending)) {
            finish();
        } else {
            Collections.sort(pending, PopupQueue::compareByPriority);
            // This sets idle first, because showNext() would otherwise return without showing
            // anything.
            idle = true;
            showNext();
        }
    }
}
