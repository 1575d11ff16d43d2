/*
 * Calls onFinish on each listener in a static list; the copy-on-write list iterates a snapshot, so
 * a listener may change the list during dispatch.
 */
package app.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.finish.FinishSource;

public class FinishDispatcher extends FinishSource {
    private static final List<OnFinishListener> listeners = new CopyOnWriteArrayList<>();
    public static void notifyFinish() {
        for (OnFinishListener listener : listeners) {
            listener.onFinish();
        }
    }
}
