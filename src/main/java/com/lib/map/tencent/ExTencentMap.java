/*
 * Static helpers that build an ExTencentMapProvider from the given keys and register it on an
 * ExMapConfig.Builder. They return that builder's result so calls can chain.
 */
package com.lib.map.tencent;

import com.lib.map.ExMapConfig;

public final class ExTencentMap {
    private ExTencentMap() {
    }

    public static ExMapConfig.Builder register(ExMapConfig.Builder builder, String key) {
        return builder.registerProvider(new ExTencentMapProvider(key));
    }

    public static ExMapConfig.Builder register(ExMapConfig.Builder builder, String key, String directAPIKey, String rasterTileKey) {
        return builder.registerProvider(new ExTencentMapProvider(key, directAPIKey, rasterTileKey));
    }
}
