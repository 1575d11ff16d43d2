/*
 * Callback interface with a single goShopping action for implementers to supply.
 */
package com.fn.b2b.base.listener;

public interface TipsErrorListener {
    void goShopping();
}
