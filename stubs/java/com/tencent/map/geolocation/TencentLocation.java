/*
 * Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which no registry serves:
 * only the members the app calls. The position comes from standin.DeviceLocation.
 */
package com.tencent.map.geolocation;

import java.util.List;

public interface TencentLocation {

    double getLatitude();

    double getLongitude();

    float getAccuracy();

    double getDirection();

    String getNation();

    String getProvince();

    String getCity();

    String getDistrict();

    String getStreet();

    /** the district code */
    String getadCode();

    String getCityPhoneCode();

    List<TencentPoi> getPoiList();
}
