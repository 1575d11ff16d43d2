/*
 * Per-view overrides for a single ExMapView.start call: the provider order, the fallback flag and
 * the load timeout. Each field uses a boxed or list type so that null means "not set", and
 * ExMapView then takes the client config's value for that field alone. The timeout override is
 * clamped to at least 1000 ms where ExMapView reads it, not here.
 */
package com.lib.map;

import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.List;

/** Options for a single map view load. */
public class ExMapViewOptions {

    /**
     * Copied when set, so later changes to the caller's list do not reach it. The getter returns
     * this list itself, not a copy.
     */
    private final List<ExProvider> providerOrderOverride;
    private final Boolean fallbackEnabledOverride;
    private final Long loadTimeoutMsOverride;

    private ExMapViewOptions(Builder builder) {
        this.providerOrderOverride = builder.providerOrderOverride;
        this.fallbackEnabledOverride = builder.fallbackEnabledOverride;
        this.loadTimeoutMsOverride = builder.loadTimeoutMsOverride;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Boolean getFallbackEnabledOverride() {
        return fallbackEnabledOverride;
    }

    public Long getLoadTimeoutMsOverride() {
        return loadTimeoutMsOverride;
    }

    public List<ExProvider> getProviderOrderOverride() {
        return providerOrderOverride;
    }

    public static class Builder {

        private List<ExProvider> providerOrderOverride;
        private Boolean fallbackEnabledOverride;
        private Long loadTimeoutMsOverride;

        public ExMapViewOptions build() {
            return new ExMapViewOptions(this);
        }

        /**
         * Passing null clears an earlier override, so the config's fallback setting applies again.
         */
        public Builder fallbackEnabled(Boolean fallbackEnabledOverride) {
            this.fallbackEnabledOverride = fallbackEnabledOverride;
            return this;
        }

        public Builder loadTimeoutMs(Long loadTimeoutMsOverride) {
            this.loadTimeoutMsOverride = loadTimeoutMsOverride;
            return this;
        }

        public Builder providerOrder(List<ExProvider> providerOrderOverride) {
            this.providerOrderOverride = providerOrderOverride == null ? null : new ArrayList<>(providerOrderOverride);
            return this;
        }
    }
}
