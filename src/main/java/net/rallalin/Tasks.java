/*
 * notifyListener has an empty body, so calling it has no effect on the listener.
 */
package net.rallalin;

public final class Tasks<T> {

    public static void notifyListener(ProgressListener listener, Object param) {
    }
}
