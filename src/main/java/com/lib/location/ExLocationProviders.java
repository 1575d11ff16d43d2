/*
 * Registers the AMap provider and then the Tencent one on the given builder. Returns that same
 * builder so calls can be chained.
 */
package com.lib.location;

import androidx.annotation.NonNull;

import com.lib.location.amap.ExAmapLocation;
import com.lib.location.tencent.ExTencentLocation;

/**
 * Registers the default platform provider modules.
 */
public final class ExLocationProviders {

    private ExLocationProviders() {
    }

    @NonNull
    public static ExLocationConfig.Builder registerDefaults(@NonNull ExLocationConfig.Builder builder) {
        ExAmapLocation.register(builder);
        ExTencentLocation.register(builder);
        return builder;
    }
}
