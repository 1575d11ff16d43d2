package com.lib.map;

import com.lib.map.map.IMap;
import com.lib.provider.ExProvider;

/** Provider map view lifecycle and overlay delegate. */
public interface ExMapViewDelegate extends IMap {

    /**
     * ExMapView.getActiveProvider reports this once the map has loaded.
     */
    ExProvider getProvider();
}
