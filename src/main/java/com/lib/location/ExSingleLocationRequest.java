/*
 * Describes one single-location request: an id, an integer type, and optional overrides for the
 * provider order and for fallback. It is built only through Builder, and each call to build makes
 * a new request from the builder's current state.
 */
package com.lib.location;

import androidx.annotation.Nullable;

import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ExSingleLocationRequest {

    private final String requestId;
    private final int type;

    /**
     * Null when the caller set no order; otherwise it holds the copy taken in the builder.
     */
    @Nullable
    private final List<ExProvider> providerOrderOverride;
    /**
     * Boxed so that null, meaning not set, stays distinct from false.
     */
    @Nullable
    private final Boolean fallbackEnabledOverride;

    private ExSingleLocationRequest(Builder builder) {
        // A missing id is replaced by a random UUID, so each build without requestId gets a
        // different id.
        this.requestId = builder.requestId == null ? UUID.randomUUID().toString() : builder.requestId;
        this.type = builder.type;
        this.providerOrderOverride = builder.providerOrderOverride;
        this.fallbackEnabledOverride = builder.fallbackEnabledOverride;
    }

    @Nullable
    public Boolean getFallbackEnabledOverride() {
        return fallbackEnabledOverride;
    }

    @Nullable
    public List<ExProvider> getProviderOrderOverride() {
        return providerOrderOverride;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getType() {
        return type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String requestId;
        private int type;

        @Nullable
        private List<ExProvider> providerOrderOverride;

        @Nullable
        private Boolean fallbackEnabledOverride;

        public ExSingleLocationRequest build() {
            return new ExSingleLocationRequest(this);
        }

        public Builder fallbackEnabled(@Nullable Boolean fallbackEnabled) {
            this.fallbackEnabledOverride = fallbackEnabled;
            return this;
        }

        public Builder providerOrder(@Nullable List<ExProvider> providers) {
            // Copies the list so later changes to the caller's list do not alter the request. The
            // built request shares this copy with the builder.
            this.providerOrderOverride = providers == null ? null : new ArrayList<>(providers);
            return this;
        }

        public Builder requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }
    }
}
