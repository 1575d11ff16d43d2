/*
 * Static helpers that hand a config builder to the built-in AMAP and Tencent registration routines
 * in one call, AMAP first, and return the same builder for further chaining. The two-key form
 * passes a null AMAP key. The five-argument form also forwards the Tencent service and secret
 * keys.
 */
package com.lib.map;

import com.lib.map.amap.ExAmapMap;
import com.lib.map.tencent.ExTencentMap;

/** Registers built-in map providers into configuration builders. */
public final class ExMapProviders {

    private ExMapProviders() {
    }

    public static ExMapConfig.Builder registerDefaults(ExMapConfig.Builder builder, String tencentKey) {
        return registerDefaults(builder, tencentKey, null);
    }

    public static ExMapConfig.Builder registerDefaults(
            ExMapConfig.Builder builder, String tencentKey, String amapApiKey) {
        ExAmapMap.register(builder, amapApiKey);
        ExTencentMap.register(builder, tencentKey);
        return builder;
    }

    public static ExMapConfig.Builder registerDefaults(
            ExMapConfig.Builder builder,
            String tencentKey,
            String amapApiKey,
            String tencentServiceKey,
            String tencentSecretKey) {
        ExAmapMap.register(builder, amapApiKey);
        ExTencentMap.register(builder, tencentKey, tencentServiceKey, tencentSecretKey);
        return builder;
    }
}
