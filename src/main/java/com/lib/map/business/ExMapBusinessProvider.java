/*
 * Implemented by map providers that offer business searches; each method reports its outcome
 * through the given callback.
 */
package com.lib.map.business;

import provider.chain.OperationCallback;

public interface ExMapBusinessProvider {

    void searchKeywordCandidates(ExBusinessKeywordSearchRequest request,
                                 OperationCallback<ExBusinessPlaceSearchResult> callback);

    void searchNearbyWithAddress(ExBusinessNearbyWithAddressRequest request,
                                 OperationCallback<ExBusinessNearbyResult> callback);
}
