/*
 * Registers an ExAmapMapProvider on an ExMapConfig.Builder and returns whatever registerProvider
 * returns. The one-argument form passes a null provider parameter.
 */
package com.lib.map.amap;

import com.lib.map.ExMapConfig;

/**
 * 高德地图便捷注册入口。
 */
public final class ExAmapMap {

    private ExAmapMap() {}

    public static ExMapConfig.Builder register(final ExMapConfig.Builder builder) {
        return register(builder, null);
    }

    public static ExMapConfig.Builder register(final ExMapConfig.Builder builder, final String providerParam) {
        return builder.registerProvider(new ExAmapMapProvider(providerParam));
    }
}
