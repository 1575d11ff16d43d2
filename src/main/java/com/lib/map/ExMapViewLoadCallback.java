package com.lib.map;

import id.MapLoadFailure;

/** Map view load callback. */
public interface ExMapViewLoadCallback {

    void onMapLoaded();

    /**
     * Receives every failure from the attempts made. It may run inside start itself when no
     * provider initializes.
     */
    void onMapLoadFailed(MapLoadFailure error);
}
