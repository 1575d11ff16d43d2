package com.lib.location.amap;

import androidx.annotation.NonNull;

import com.lib.location.ExLocationConfig;

/**
 * Public registration facade for the AMap provider module.
 */
public final class ExAmapLocation {

    private ExAmapLocation() {
    }

    @NonNull
    public static ExLocationConfig.Builder register(@NonNull ExLocationConfig.Builder builder) {
        // Each call registers a new provider instance and returns whatever registerProvider
        // returns.
        return builder.registerProvider(new ExAmapLocationProvider());
    }
}
