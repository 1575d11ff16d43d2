/*
 * Billable operation kinds; every name also appears in ExProviderCapability.
 */
package com.lib.provider;

public enum ExBillingOperation {
    SINGLE_LOCATION,
    CONTINUOUS_LOCATION,
    POI_SEARCH,
    INPUT_TIPS,
    REVERSE_GEOCODING,
    NEARBY_SEARCH,
    STATIC_MAP,
    COORDINATE_CONVERSION
}
