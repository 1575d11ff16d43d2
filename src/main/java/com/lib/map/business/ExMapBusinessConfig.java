/*
 * Holds business-only provider settings: a provider order per capability, a general business
 * provider order, and an optional fallback flag. ExMapBusinessTool consults them in that order
 * before the map-wide settings, so any value left unset here defers to the next level. The builder
 * and the built config each copy lists, and getters return copies or null.
 */
package com.lib.map.business;

import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ExMapBusinessConfig {

    private final List<ExProvider> businessProviderOrder;
    private final Boolean fallbackEnabledOverride;
    /**
     * Holds only capabilities given a non-empty list; a missing key means no priority for that
     * capability.
     */
    private final Map<ExMapBusinessCapability, List<ExProvider>> providerPriorities;

    private ExMapBusinessConfig(Builder builder) {
        // Copied again so a builder reused after build() cannot change this config.
        businessProviderOrder = builder.businessProviderOrder == null ? null
                : new ArrayList<>(builder.businessProviderOrder);
        fallbackEnabledOverride = builder.fallbackEnabledOverride;
        providerPriorities = new EnumMap<>(ExMapBusinessCapability.class);
        for (Map.Entry<ExMapBusinessCapability, List<ExProvider>> entry : builder.providerPriorities.entrySet()) {
            providerPriorities.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<ExProvider> getBusinessProviderOrder() {
        return businessProviderOrder == null ? null : new ArrayList<>(businessProviderOrder);
    }

    public Boolean getFallbackEnabledOverride() {
        return fallbackEnabledOverride;
    }

    public List<ExProvider> getProviderPriority(ExMapBusinessCapability capability) {
        List<ExProvider> providers = providerPriorities.get(capability);
        return providers == null ? null : new ArrayList<>(providers);
    }

    public static class Builder {

        private final Map<ExMapBusinessCapability, List<ExProvider>> providerPriorities =
                new EnumMap<>(ExMapBusinessCapability.class);
        private List<ExProvider> businessProviderOrder;
        private Boolean fallbackEnabledOverride;

        public ExMapBusinessConfig build() {
            return new ExMapBusinessConfig(this);
        }

        public Builder businessProviderOrder(List<ExProvider> businessProviderOrder) {
            // Null and empty both become null, so ExMapBusinessTool moves on to the map provider
            // order.
            this.businessProviderOrder = businessProviderOrder == null || businessProviderOrder.isEmpty()
                    ? null : new ArrayList<>(businessProviderOrder);
            return this;
        }

        public Builder fallbackEnabled(Boolean fallbackEnabledOverride) {
            this.fallbackEnabledOverride = fallbackEnabledOverride;
            return this;
        }

        /**
         * A later call for the same capability replaces the earlier list.
         */
        public Builder providerPriority(ExMapBusinessCapability capability, List<ExProvider> providerOrder) {
            if (capability == null) {
                throw new IllegalArgumentException("capability == null");
            }
            // Passing null or an empty list clears a priority set before instead of storing an
            // empty one.
            if (providerOrder == null || providerOrder.isEmpty()) {
                providerPriorities.remove(capability);
            } else {
                providerPriorities.put(capability, new ArrayList<>(providerOrder));
            }
            return this;
        }
    }
}
