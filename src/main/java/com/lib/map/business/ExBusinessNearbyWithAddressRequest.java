/*
 * Describes a nearby search around a latitude and longitude: radius, POI type filter and page
 * size, with the request id and provider-order and fallback overrides kept by the base class. It
 * is built only through the nested Builder and its fields are final. ExMapBusinessTool resolves
 * providers from the overrides and passes the request unchanged to each provider's
 * searchNearbyWithAddress; there is no page context, so a nearby search is never pinned to one
 * provider.
 */
package com.lib.map.business;

import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.List;

public class ExBusinessNearbyWithAddressRequest extends ExBusinessRequest {

    private final int boundRadius;
    private final double latitude;
    private final double longitude;
    private final int pageSize;
    private final String poiType;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Copies builder values without checks, so a radius or page size of zero or below reaches
     * providers unchanged.
     */
    private ExBusinessNearbyWithAddressRequest(Builder builder) {
        super(builder.requestId, builder.providerOrder, builder.fallbackEnabled);
        poiType = builder.poiType;
        pageSize = builder.pageSize;
        boundRadius = builder.boundRadius;
        latitude = builder.latitude;
        longitude = builder.longitude;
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

    public int getPageSize() {
        return pageSize;
    }

    public String getPoiType() {
        return poiType;
    }

    public static class Builder {
        /**
         * Both stay 0.0 if never set; build() does not require a position.
         */
        private double latitude;
        private double longitude;
        /**
         * An empty type, 20 results and a radius of 5000 are the defaults.
         */
        private String poiType = "";
        private int pageSize = 20;
        private int boundRadius = 5000;
        private String requestId;
        private List<ExProvider> providerOrder;
        private Boolean fallbackEnabled;

        public Builder boundRadius(int boundRadius) {
            this.boundRadius = boundRadius;
            return this;
        }

        public ExBusinessNearbyWithAddressRequest build() {
            return new ExBusinessNearbyWithAddressRequest(this);
        }

        public Builder fallbackEnabled(Boolean fallbackEnabled) {
            this.fallbackEnabled = fallbackEnabled;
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

        public Builder pageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder poiType(String poiType) {
            this.poiType = poiType;
            return this;
        }

        public Builder providerOrder(List<ExProvider> providerOrder) {
            // Copied so later edits to the caller's list do not reach the request; null keeps no
            // override.
            this.providerOrder = providerOrder == null ? null : new ArrayList<>(providerOrder);
            return this;
        }

        public Builder requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }
    }
}
