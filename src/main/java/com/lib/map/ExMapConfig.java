/*
 * Holds the settings the map module reads at run time: the provider try-order, whether fallback to
 * the next provider is allowed, the privacy flag, diagnostic logging, the map load timeout, the
 * event and billing listeners, business settings and the registry of provider implementations.
 * Callers fill a Builder and call build(), and the private constructor supplies defaults for
 * anything left unset, so the getters never return a null order, event listener or business
 * config. The registry is created by the Builder and handed over as the same object. Providers
 * registered before build() are therefore the ones ExMapView.loadAt later looks up by provider
 * key.
 */
package com.lib.map;

import com.lib.map.business.ExMapBusinessConfig;
import com.lib.provider.ExProvider;

import lib.core.utils.DebugLog;
import id.BillingEventListener;
import id.ProviderEventListener;

import provider.chain.ProviderRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** map module initialization configuration. */
public class ExMapConfig {
    private final boolean fallbackEnabled;
    private final boolean privacyAgreed;
    private final boolean diagnosticLoggingEnabled;
    private final long mapLoadTimeoutMs;
    private final ProviderEventListener eventListener;
    private final BillingEventListener billingEventListener;
    private final ExMapBusinessConfig businessConfig;
    /**
     * Never null or empty after construction; getProviderOrder hands out copies, so callers cannot
     * change it.
     */
    private final List<ExProvider> providerOrder;
    private final ProviderRegistry<ExMapProvider> registry;

    private ExMapConfig(Builder builder) {
        // A null or empty order falls back to AMAP then TENCENT. Arrays.asList gives a fixed-size
        // list, which is fine because the field is only copied out and never changed.
        this.providerOrder = builder.providerOrder == null || builder.providerOrder.isEmpty()
                ? Arrays.asList(ExProvider.AMAP, ExProvider.TENCENT) : new ArrayList<>(builder.providerOrder);
        this.fallbackEnabled = builder.fallbackEnabled;
        this.privacyAgreed = builder.privacyAgreed;
        this.diagnosticLoggingEnabled = builder.diagnosticLoggingEnabled;
        this.mapLoadTimeoutMs = builder.mapLoadTimeoutMs;
        // With no listener set, each provider event is written to the debug log under the "ExMap"
        // tag through String.valueOf, so a null event logs as "null".
        this.eventListener = builder.eventListener == null ? event -> DebugLog.logDebugWithTag("ExMap", String.valueOf(event)) : builder.eventListener;
        this.billingEventListener = builder.billingEventListener;
        // An unset business config becomes a fresh default built from its own builder.
        this.businessConfig = builder.businessConfig == null ? ExMapBusinessConfig.builder().build() : builder.businessConfig;
        // Shared with the Builder rather than copied, so two configs built from one Builder share
        // one registry.
        this.registry = builder.registry;
    }

    public static Builder builder() {
        return new Builder();
    }

    public BillingEventListener getBillingEventListener() {
        return billingEventListener;
    }

    public ExMapBusinessConfig getBusinessConfig() {
        return businessConfig;
    }

    public ProviderEventListener getEventListener() {
        return eventListener;
    }

    public long getMapLoadTimeoutMs() {
        return mapLoadTimeoutMs;
    }

    public List<ExProvider> getProviderOrder() {
        return new ArrayList<>(providerOrder);
    }

    public ProviderRegistry<ExMapProvider> getRegistry() {
        return registry;
    }

    public boolean isDiagnosticLoggingEnabled() {
        return diagnosticLoggingEnabled;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public static class Builder {
        private List<ExProvider> providerOrder;
        /**
         * Defaults: fallback on, privacy not agreed, logging off and a 10 000 ms load timeout.
         */
        private boolean fallbackEnabled = true;
        private boolean privacyAgreed = false;
        private boolean diagnosticLoggingEnabled = false;
        private long mapLoadTimeoutMs = 10_000L;
        private ProviderEventListener eventListener;
        private BillingEventListener billingEventListener;
        private ExMapBusinessConfig businessConfig;
        private final ProviderRegistry<ExMapProvider> registry = new ProviderRegistry<>();

        public Builder providerOrder(List<ExProvider> providerOrder) {
            this.providerOrder = providerOrder == null ? null : new ArrayList<>(providerOrder);
            return this;
        }

        public Builder fallbackEnabled(boolean fallbackEnabled) {
            this.fallbackEnabled = fallbackEnabled;
            return this;
        }

        public Builder privacyAgreed(boolean privacyAgreed) {
            this.privacyAgreed = privacyAgreed;
            return this;
        }

        public Builder diagnosticLoggingEnabled(boolean diagnosticLoggingEnabled) {
            this.diagnosticLoggingEnabled = diagnosticLoggingEnabled;
            return this;
        }

        public Builder mapLoadTimeoutMs(long mapLoadTimeoutMs) {
            // Clamped to at least 1000 ms: passing 200 stores 1000, while passing 15 000 stores 15
            // 000. The 10 000 default does not go through this clamp.
            this.mapLoadTimeoutMs = Math.max(1000L, mapLoadTimeoutMs);
            return this;
        }

        public Builder eventListener(ProviderEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public Builder billingEventListener(BillingEventListener billingEventListener) {
            this.billingEventListener = billingEventListener;
            return this;
        }

        public Builder businessConfig(ExMapBusinessConfig businessConfig) {
            this.businessConfig = businessConfig;
            return this;
        }

        /**
         * Null is ignored. Otherwise the implementation is stored under the key from its own
         * getProvider(), which is the key ExMapView uses to find it.
         */
        public Builder registerProvider(ExMapProvider provider) {
            if (provider != null) {
                registry.register(provider.getProvider(), provider);
            }
            return this;
        }

        public ExMapConfig build() {
            return new ExMapConfig(this);
        }
    }
}
