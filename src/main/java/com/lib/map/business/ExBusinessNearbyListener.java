/*
 * Receives the outcome of a nearby search: a result or the failures.
 */
package com.lib.map.business;

import id.ProviderException;

public interface ExBusinessNearbyListener {

    void onFailed(ProviderException failure);

    void onSucceed(ExBusinessNearbyResult result);
}
