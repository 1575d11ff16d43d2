/*
 * Receives the outcome of a keyword search: a result or the failures.
 */
package com.lib.map.business;

import id.ProviderException;

public interface ExBusinessPlaceSearchListener {

    void onFailed(ProviderException failure);

    void onSucceed(ExBusinessPlaceSearchResult result);
}
