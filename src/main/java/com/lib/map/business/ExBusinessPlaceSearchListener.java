package com.lib.map.business;

import id.ChainFailure;

/**
 * Callback for searchKeywordCandidates; it gets either the chain failure or the result.
 */
public interface ExBusinessPlaceSearchListener {

    void onFailed(ChainFailure failure);

    void onSucceed(ExBusinessPlaceSearchResult result);
}
