/*
 * A POI search request that adds a centre point and a bound radius to ExPoiSearchRequest. The
 * Builder extends the parent builder. Its overrides call the parent setter and return the nearby
 * Builder, so a chain such as keyword then latitude still compiles. build() hands the builder to
 * the parent constructor first, then copies the three nearby fields.
 */
package com.lib.map;

import com.lib.provider.ExProvider;

import java.util.List;

/** Request for provider nearby POI search. */
public class ExNearbySearchRequest extends ExPoiSearchRequest {

    private final int boundRadius;
    private final double latitude;
    private final double longitude;

    private ExNearbySearchRequest(Builder builder) {
        super(builder);
        this.boundRadius = builder.boundRadius;
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
    }

    public int getBoundRadius() {
        return boundRadius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static class Builder extends ExPoiSearchRequest.Builder {
        /**
         * Latitude and longitude stay 0.0 unless set, and nothing here checks that they were set
         * or lie within range.
         */
        private double latitude;
        private double longitude;
        /**
         * Defaults to 5000 when boundRadius is never called. The setter does no range check, so
         * zero or negative values pass through unchanged.
         */
        private int boundRadius = 5000;

        @Override
        public Builder city(String city) {
            super.city(city);
            return this;
        }

        @Override
        public ExNearbySearchRequest build() {
            return new ExNearbySearchRequest(this);
        }

        public Builder boundRadius(int boundRadius) {
            this.boundRadius = boundRadius;
            return this;
        }

        @Override
        public Builder keyword(String keyword) {
            super.keyword(keyword);
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        @Override
        public Builder pageNum(int pageNum) {
            super.pageNum(pageNum);
            return this;
        }

        @Override
        public Builder pageSize(int pageSize) {
            super.pageSize(pageSize);
            return this;
        }

        @Override
        public Builder providerOrder(List<ExProvider> providerOrder) {
            super.providerOrder(providerOrder);
            return this;
        }

        @Override
        public Builder requestId(String requestId) {
            super.requestId(requestId);
            return this;
        }

        @Override
        public Builder fallbackEnabled(Boolean fallbackEnabled) {
            super.fallbackEnabled(fallbackEnabled);
            return this;
        }
    }
}
