/*
 * Callback interface with a single reload action for implementers to supply.
 */
package com.fn.b2b.base.listener;

public interface TipsNetworkListener {
    void reload();
}
