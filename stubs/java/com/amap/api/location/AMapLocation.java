/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves: only the
 * members the app calls. The position comes from standin.DeviceLocation.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * A fix (error code 0) or an error (its code and text), with the district as the SDK gives it.
 */
public class AMapLocation extends Location {

    /** The SDK's code for a position that could not be found. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;

    /** The SDK's location type of a satellite fix. */
    public static final int LOCATION_TYPE_GPS = 1;

    private int errorCode;
    private String errorInfo = "success";
    private int locationType;
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String cityCode = "";
    private String adCode = "";
    private String address = "";

    AMapLocation() {
        super("lbs");
    }

    static AMapLocation error(int errorCode, String errorInfo) {
        AMapLocation location = new AMapLocation();
        location.errorCode = errorCode;
        location.errorInfo = errorInfo;
        return location;
    }

    static AMapLocation fix(standin.DeviceLocation position) {
        AMapLocation location = new AMapLocation();
        location.setLatitude(position.latitude);
        location.setLongitude(position.longitude);
        location.setAccuracy(30);
        location.locationType = LOCATION_TYPE_GPS;
        location.country = position.adCode.isEmpty() ? "" : "中国";
        location.province = position.province;
        location.city = position.city;
        location.district = position.district;
        location.cityCode = position.cityCode;
        location.adCode = position.adCode;
        location.address = position.address();
        return location;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }

    public String getPoiName() {
        return "";
    }
}
