/*
 * Holds one page of nearby POIs, the provider that served it, whether another page exists, and a
 * separate reverse POI.
 */
package com.lib.map.business;

import com.lib.map.bean.ExMapPoi;
import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.List;

public class ExBusinessNearbyResult {

    private final boolean hasNextPage;
    private final List<ExMapPoi> poiList;
    private final ExProvider provider;
    /**
     * Stored as given and may be null.
     */
    private final ExMapPoi reversePoi;

    public ExBusinessNearbyResult(ExProvider provider, boolean hasNextPage,  List<ExMapPoi> poiList,
                                  ExMapPoi reversePoi) {
        this.provider = provider;
        this.hasNextPage = hasNextPage;
        // A null list becomes empty, and getPoiList returns a fresh copy, so callers never change
        // the stored list.
        this.poiList = poiList == null ? new ArrayList<ExMapPoi>() : new ArrayList<>(poiList);
        this.reversePoi = reversePoi;
    }

    public List<ExMapPoi> getPoiList() {
        return new ArrayList<>(poiList);
    }

    public ExProvider getProvider() {
        return provider;
    }

    public ExMapPoi getReversePoi() {
        return reversePoi;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }
}
