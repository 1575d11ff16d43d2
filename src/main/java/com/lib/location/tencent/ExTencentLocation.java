/*
 * Adds a new Tencent location provider to a configuration builder and returns the result of
 * registerProvider, so calls can chain.
 */
package com.lib.location.tencent;

import com.lib.location.ExLocationConfig;

public final class ExTencentLocation {
    private ExTencentLocation() {
    }

    public static ExLocationConfig.Builder register(ExLocationConfig.Builder builder) {
        return builder.registerProvider(new ExTencentLocationProvider());
    }
}
