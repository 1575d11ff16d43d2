/*
 * Features a provider may support: every billable operation, plus distance, map view and two
 * business searches.
 */
package com.lib.provider;

public enum ExProviderCapability {
    SINGLE_LOCATION,
    CONTINUOUS_LOCATION,
    POI_SEARCH,
    INPUT_TIPS,
    REVERSE_GEOCODING,
    NEARBY_SEARCH,
    COORDINATE_CONVERSION,
    STATIC_MAP,
    DISTANCE,
    MAP_VIEW,
    BUSINESS_KEYWORD_CANDIDATES,
    BUSINESS_NEARBY_WITH_ADDRESS
}
