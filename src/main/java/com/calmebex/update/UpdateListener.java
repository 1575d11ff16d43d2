/*
 * Receives update data together with the matching update callbacks, and returns a boolean result.
 */
package com.calmebex.update;

public interface UpdateListener<T extends Updatable> {
    boolean onUpdate(T data, UpdateCallbacks<T> callback);
}
