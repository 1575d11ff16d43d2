/*
 * Immutable request for a static map image, holding centre coordinates, zoom, image width and
 * height, an optional marker, and per-request provider order and fallback overrides. Coordinates
 * and sizes are kept as strings exactly as given, with no parsing or format check. Only
 * Builder.build() can create it. The private constructor copies each builder field once and
 * replaces a null request id with a random UUID.
 */
package com.lib.map;

import com.lib.provider.ExProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 静态地图请求。
 */
public class ExStaticMapRequest {

    private final String requestId;
    private final String longitude;
    private final String latitude;
    private final int zoom;
    private final String mapWidth;
    private final String mapHeight;
    private final String markerLongitude;
    private final String markerLatitude;
    private final List<ExProvider> providerOrderOverride;
    private final Boolean fallbackEnabledOverride;

    public static Builder builder() {
        return new Builder();
    }

    public Boolean getFallbackEnabledOverride() {
        return fallbackEnabledOverride;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMapHeight() {
        return mapHeight;
    }

    public String getMapWidth() {
        return mapWidth;
    }

    public String getMarkerLatitude() {
        return markerLatitude;
    }

    public String getMarkerLongitude() {
        return markerLongitude;
    }

    public List<ExProvider> getProviderOrderOverride() {
        return providerOrderOverride;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getZoom() {
        return zoom;
    }

    /**
     * True only when both marker coordinates are non-null. For example, marker("116.4", null) sets
     * only one half, so this returns false, the same as if no marker were set.
     */
    public boolean hasMarker() {
        return markerLongitude != null && markerLatitude != null;
    }

    private ExStaticMapRequest(final Builder builder) {
        // A supplied id, even an empty one, is kept unchanged. Only null triggers generation, so
        // each build without an id gets a different value.
        this.requestId = builder.requestId == null ? UUID.randomUUID().toString() : builder.requestId;
        this.longitude = builder.longitude;
        this.latitude = builder.latitude;
        this.zoom = builder.zoom;
        this.mapWidth = builder.mapWidth;
        this.mapHeight = builder.mapHeight;
        this.markerLongitude = builder.markerLongitude;
        this.markerLatitude = builder.markerLatitude;
        this.providerOrderOverride = builder.providerOrderOverride;
        this.fallbackEnabledOverride = builder.fallbackEnabledOverride;
    }

    public static class Builder {

        private String requestId;
        private String longitude;
        private String latitude;
        /**
         * Zoom is a primitive with no explicit default, so a builder that never calls zoom()
         * produces zoom 0. Every String field stays null until it is set.
         */
        private int zoom;
        private String mapWidth;
        private String mapHeight;
        private String markerLongitude;
        private String markerLatitude;
        private List<ExProvider> providerOrderOverride;
        private Boolean fallbackEnabledOverride;

        public ExStaticMapRequest build() {
            return new ExStaticMapRequest(this);
        }

        public Builder fallbackEnabled(final Boolean fallbackEnabledOverride) {
            this.fallbackEnabledOverride = fallbackEnabledOverride;
            return this;
        }

        public Builder latitude(final String latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(final String longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder mapHeight(final String mapHeight) {
            this.mapHeight = mapHeight;
            return this;
        }

        public Builder mapWidth(final String mapWidth) {
            this.mapWidth = mapWidth;
            return this;
        }

        /**
         * Sets both marker coordinates in one call and overwrites any earlier pair. Passing null
         * for either one makes hasMarker() return false.
         */
        public Builder marker(final String markerLongitude, final String markerLatitude) {
            this.markerLongitude = markerLongitude;
            this.markerLatitude = markerLatitude;
            return this;
        }

        public Builder providerOrder(final List<ExProvider> providerOrder) {
            // The list is copied, so the caller may reuse or change it after this call. Passing
            // null removes an earlier order.
            this.providerOrderOverride = providerOrder == null ? null : new ArrayList<>(providerOrder);
            return this;
        }

        public Builder requestId(final String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder zoom(final int zoom) {
            this.zoom = zoom;
            return this;
        }
    }
}
