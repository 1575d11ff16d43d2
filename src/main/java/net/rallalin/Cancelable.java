/*
 * Contract for work that can be stopped and asked whether it was.
 */
package net.rallalin;

public interface Cancelable {
    void cancel();
    boolean isCanceled();
}
