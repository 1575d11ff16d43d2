/*
 * Holds one location fix in a form that does not depend on the provider SDK: coordinates, accuracy
 * and bearing, address parts, an error code and text, the coordinate system and the raw platform
 * Location. Providers fill it through the setters, as ExAmapLocationProvider.fromAmap does, and
 * callers read it back through the getters. Every string setter passes its value through safe, and
 * the string fields start as empty strings, so none of them is ever null. The coordinate type
 * likewise falls back to GCJ02.
 */
package com.lib.location;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.provider.ExCoordinateType;

/**
 * Provider-neutral location information model
 */
public class ExLocationInfo {

    /**
     * Address strings start empty rather than null, so a fix whose provider fills none of them
     * still reads as empty text.
     */
    @Nullable
    private String province = "";

    @Nullable
    private String city = "";

    @Nullable
    private String district = "";

    @Nullable
    private String cityCode = "";

    @Nullable
    private String adCode = "";

    @Nullable
    private String address = "";

    @Nullable
    private String country = "";

    @Nullable
    private String poiName = "";

    /**
     * Numeric fields keep Java's default of zero until set, and nothing marks whether a zero was
     * reported or never written.
     */
    private double latitude;
    private double longitude;
    private float accuracy;
    private double direction;
    /**
     * Copied from the SDK fix; the AMap provider only delivers a result to callers when this is
     * zero.
     */
    private int errorCode;

    @Nullable
    private String errorInfo = "";

    @NonNull
    private ExCoordinateType coordinateType = ExCoordinateType.GCJ02;

    /**
     * Raw platform fix kept alongside the neutral fields; toString leaves it out.
     */
    @Nullable
    private Location androidLocation;

    /**
     * Turns null and the literal texts "null" and "Unknown" into an empty string, so placeholder
     * text from an SDK never reaches callers. Any other value, including whitespace, is kept
     * unchanged: for example, safe("Unknown") gives "" while safe(" ") gives " ".
     */
    private static String safe(@Nullable String value) {
        return value == null || "null".equals(value) || "Unknown".equals(value) ? "" : value;
    }

    @Nullable
    public String getAdCode() {
        return adCode;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    public float getAccuracy() {
        return accuracy;
    }

    @Nullable
    public Location getAndroidLocation() {
        return androidLocation;
    }

    /**
     * 获取城市
     *
     * @return 城市名称，可能为空字符串
     * @see #getProvince()
     * @see #getDistrict()
     * @see #getCityCode()
     * @see #getAdCode()
     */
    @Nullable
    public String getCity() {
        return city;
    }

    /**
     * 获取城市代码
     *
     * @return 城市代码，可能为空字符串
     * @see #getCity()
     * @see #getDistrict()
     * @see #getAdCode()
     */
    @Nullable
    public String getCityCode() {
        return cityCode;
    }

    /**
     * 获取坐标系标识。Provider-neutral 层默认使用 {@link ExCoordinateType#GCJ02}。
     */
    @NonNull
    public ExCoordinateType getCoordinateType() {
        return coordinateType;
    }

    @Nullable
    public String getCountry() {
        return country;
    }

    public double getDirection() {
        return direction;
    }

    /**
     * 获取区县
     *
     * @return 区县名称，可能为空字符串
     * @see #getCity()
     * @see #getProvince()
     * @see #getCityCode()
     * @see #getAdCode()
     */
    @Nullable
    public String getDistrict() {
        return district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Nullable
    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    @NonNull
    public String getLatitudeString() {
        // Uses String.valueOf, so a latitude of 30.5 gives "30.5" and an unset one gives "0.0".
        return String.valueOf(latitude);
    }

    public double getLongitude() {
        return longitude;
    }

    @NonNull
    public String getLongitudeString() {
        return String.valueOf(longitude);
    }

    /**
     * 获取 Android platform 位置对象。
     */
    @Nullable
    public Location getMapLocation() {
        // Returns the same field as getAndroidLocation.
        return androidLocation;
    }

    @Nullable
    public String getPoiName() {
        return poiName;
    }

    /**
     * 获取省份
     *
     * @return 省份名称，可能为空字符串
     * @see #getCity()
     * @see #getDistrict()
     * @see #getCityCode()
     * @see #getAdCode()
     */
    @Nullable
    public String getProvince() {
        return province;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAdCode(@Nullable String adCode) {
        // Like every string setter here, it stores the filtered value, so setAdCode(null) leaves
        // adCode as an empty string.
        this.adCode = safe(adCode);
    }

    public void setAddress(@Nullable String address) {
        this.address = safe(address);
    }

    public void setAndroidLocation(@Nullable Location androidLocation) {
        this.androidLocation = androidLocation;
    }

    public void setCity(@Nullable String city) {
        this.city = safe(city);
    }

    public void setCityCode(@Nullable String cityCode) {
        this.cityCode = safe(cityCode);
    }

    public void setCoordinateType(@Nullable ExCoordinateType coordinateType) {
        // Null resets the type to GCJ02 instead of being stored, which keeps getCoordinateType
        // non-null.
        this.coordinateType = coordinateType == null ? ExCoordinateType.GCJ02 : coordinateType;
    }

    public void setCountry(@Nullable String country) {
        this.country = safe(country);
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public void setDistrict(@Nullable String district) {
        this.district = safe(district);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(@Nullable String errorInfo) {
        this.errorInfo = safe(errorInfo);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPoiName(@Nullable String poiName) {
        this.poiName = safe(poiName);
    }

    public void setProvince(@Nullable String province) {
        this.province = safe(province);
    }

    @Override
    public String toString() {
        // Lists every field except the raw platform Location. Strings are shown quoted, so an
        // empty address prints as address=''.
        return "ExLocationInfo{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", adCode='" + adCode + '\'' +
                ", address='" + address + '\'' +
                ", country='" + country + '\'' +
                ", poiName='" + poiName + '\'' +
                ", accuracy=" + accuracy +
                ", direction=" + direction +
                ", errorCode=" + errorCode +
                ", errorInfo='" + errorInfo + '\'' +
                ", coordinateType=" + coordinateType +
                '}';
    }
}
