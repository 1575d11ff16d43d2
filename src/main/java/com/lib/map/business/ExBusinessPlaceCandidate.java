/*
 * Pairs a found POI with the kind of source it came from.
 */
package com.lib.map.business;

import com.lib.map.bean.ExMapPoi;

public class ExBusinessPlaceCandidate {

    private final ExMapPoi poi;
    private final ExBusinessCandidateSource source;

    /**
     * Both values are stored as given; null is not rejected.
     */
    public ExBusinessPlaceCandidate(ExMapPoi poi, ExBusinessCandidateSource source) {
        this.poi = poi;
        this.source = source;
    }

    public ExMapPoi getPoi() {
        return poi;
    }

    public ExBusinessCandidateSource getSource() {
        return source;
    }
}
