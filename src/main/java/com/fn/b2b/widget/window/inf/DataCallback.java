/*
 * Single-method callback that hands an untyped result object to its receiver.
 */
package com.fn.b2b.widget.window.inf;

public interface DataCallback {

    /**
     *
     * @param data
     */
    void call(Object data);
}
