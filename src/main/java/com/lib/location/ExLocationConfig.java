/*
 * Builder collects the consent flag and registers providers into a registry, and build passes both
 * into an immutable holder. The registry is handed over as the same object, not copied, so every
 * config built from one builder shares it, and providers registered after build still appear in
 * it.
 */
package com.lib.location;

import androidx.annotation.NonNull;

import provider.chain.ProviderRegistry;

/**
 * Location runtime configuration: the registered providers and the privacy consent they are
 * initialised with.
 */
public class ExLocationConfig {

    private final boolean privacyAgreed;
    private final ProviderRegistry<ExLocationProvider> registry;

    private ExLocationConfig(Builder builder) {
        this.privacyAgreed = builder.privacyAgreed;
        // Same registry instance as the builder's.
        this.registry = builder.registry;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    @NonNull
    public ProviderRegistry<ExLocationProvider> getRegistry() {
        return registry;
    }

    public static class Builder {
        /**
         * Consent is false unless privacyAgreed is called.
         */
        private boolean privacyAgreed = false;
        private final ProviderRegistry<ExLocationProvider> registry = new ProviderRegistry<>();

        public Builder privacyAgreed(boolean privacyAgreed) {
            this.privacyAgreed = privacyAgreed;
            return this;
        }

        /**
         * Null providers are ignored; a provider registered again replaces the earlier one.
         */
        @NonNull
        public Builder registerProvider(ExLocationProvider provider) {
            if (provider != null) {
                // Keyed by the provider's own getProvider() value.
                registry.register(provider.getProvider(), provider);
            }
            return this;
        }

        @NonNull
        public ExLocationConfig build() {
            return new ExLocationConfig(this);
        }
    }
}
