/*
 * Immutable request to turn a latitude and longitude pair into an address, with a search radius, a
 * POI search flag, and per-request provider order and fallback overrides. The constructor is
 * private, so instances come only from Builder.build(), which passes the builder in. Each field is
 * copied once, and a random UUID fills in a missing request id.
 */
package com.lib.map;

import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 逆地理编码请求。
 */
public class ExReverseGeocodeRequest {

    private final String requestId;
    private final double latitude;
    private final double longitude;
    private final int radius;
    private final boolean poiSearchEnabled;
    private final List<ExProvider> providerOrderOverride;
    private final Boolean fallbackEnabledOverride;

    public static Builder builder() {
        return new Builder();
    }

    public Boolean getFallbackEnabledOverride() {
        return fallbackEnabledOverride;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<ExProvider> getProviderOrderOverride() {
        return providerOrderOverride;
    }

    public int getRadius() {
        return radius;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean isPoiSearchEnabled() {
        return poiSearchEnabled;
    }

    /**
     * Coordinates and radius are copied without validation, so whatever the builder holds at build
     * time becomes the request's value.
     */
    private ExReverseGeocodeRequest(final Builder builder) {
        this.requestId = builder.requestId == null ? UUID.randomUUID().toString() : builder.requestId;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.radius = builder.radius;
        this.poiSearchEnabled = builder.poiSearchEnabled;
        this.providerOrderOverride = builder.providerOrderOverride;
        this.fallbackEnabledOverride = builder.fallbackEnabledOverride;
    }

    public static class Builder {

        private String requestId;
        private double latitude;
        private double longitude;
        /**
         * Radius defaults to 1000 when radius() is not called. Latitude and longitude default to
         * 0.0 and poiSearchEnabled to false, so an unset coordinate yields a request at 0.0, 0.0
         * rather than an error.
         */
        private int radius = 1000;
        private boolean poiSearchEnabled;
        private List<ExProvider> providerOrderOverride;
        private Boolean fallbackEnabledOverride;

        public ExReverseGeocodeRequest build() {
            return new ExReverseGeocodeRequest(this);
        }

        public Builder fallbackEnabled(final Boolean fallbackEnabledOverride) {
            this.fallbackEnabledOverride = fallbackEnabledOverride;
            return this;
        }

        public Builder latitude(final double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(final double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder poiSearchEnabled(final boolean poiSearchEnabled) {
            this.poiSearchEnabled = poiSearchEnabled;
            return this;
        }

        public Builder providerOrder(final List<ExProvider> providerOrder) {
            // Copies the list, so later changes by the caller are not seen. Passing null resets to
            // no override.
            this.providerOrderOverride = providerOrder == null ? null : new ArrayList<>(providerOrder);
            return this;
        }

        public Builder radius(final int radius) {
            this.radius = radius;
            return this;
        }

        public Builder requestId(final String requestId) {
            this.requestId = requestId;
            return this;
        }
    }
}
