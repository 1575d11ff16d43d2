/*
 * Runnable whose run method does nothing. It fits wherever a non-null task is required.
 */
package lib.core.utils;

class NoOpRunnable implements Runnable {
    @Override
    public void run() {
    }
}
