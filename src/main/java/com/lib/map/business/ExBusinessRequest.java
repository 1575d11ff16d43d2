/*
 * Package-private base holding what every business request shares: an id and optional
 * provider-order and fallback overrides.
 */
package com.lib.map.business;

import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

abstract class ExBusinessRequest {

    private final Boolean fallbackEnabledOverride;
    private final String requestId;
    private final List<ExProvider> providerOrderOverride;

    ExBusinessRequest(String requestId, List<ExProvider> providerOrderOverride, Boolean fallbackEnabledOverride) {
        // A null id is replaced with a random UUID, so each request has one.
        this.requestId = requestId == null ? UUID.randomUUID().toString() : requestId;
        this.providerOrderOverride = providerOrderOverride == null ? null : new ArrayList<>(providerOrderOverride);
        this.fallbackEnabledOverride = fallbackEnabledOverride;
    }

    public Boolean getFallbackEnabledOverride() {
        return fallbackEnabledOverride;
    }

    /**
     * Returns a copy or null; null, like an empty list, leaves the order to configuration in
     * ExMapBusinessTool.
     */
    public List<ExProvider> getProviderOrderOverride() {
        return providerOrderOverride == null ? null : new ArrayList<>(providerOrderOverride);
    }

    public String getRequestId() {
        return requestId;
    }
}
