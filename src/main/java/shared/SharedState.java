/*
 * Process-wide static state: a publicly writable text that starts empty, and a copy-on-write list
 * that can be iterated while other code changes it.
 */
package shared;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SharedState {
    public static String sharedText = "";
    public static List<Object> pendingListeners = new CopyOnWriteArrayList<>();
}
