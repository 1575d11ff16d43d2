/*
 * Wraps a finished location with the provider that produced it and an integer type. All three are
 * set once in the constructor and never changed.
 */
package com.lib.location;

import androidx.annotation.NonNull;

import com.lib.provider.ExProvider;

/**
 * Provider-neutral location result.
 */
public class ExLocationResult {

    @NonNull
    private final ExLocationInfo locationInfo;
    @NonNull
    private final ExProvider provider;
    /**
     * Stored as given; nothing here checks its range.
     */
    private final int type;

    public ExLocationResult(@NonNull ExProvider provider, int type, @NonNull ExLocationInfo locationInfo) {
        this.provider = provider;
        this.type = type;
        this.locationInfo = locationInfo;
    }

    @NonNull
    public ExLocationInfo getLocationInfo() {
        return locationInfo;
    }

    @NonNull
    public ExProvider getProvider() {
        return provider;
    }

    public int getType() {
        return type;
    }
}
