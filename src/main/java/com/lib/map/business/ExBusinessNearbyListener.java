package com.lib.map.business;

import id.ChainFailure;

/**
 * Callback for searchNearbyWithAddress; it gets either the chain failure or the result.
 */
public interface ExBusinessNearbyListener {

    void onFailed(ChainFailure failure);

    void onSucceed(ExBusinessNearbyResult result);
}
