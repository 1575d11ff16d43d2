package com.lib.map;

/**
 * 坐标转换输入坐标系类型。
 *
 * 该枚举用于表达坐标转换请求中输入经纬度所属的坐标系。
 */
public enum ExCoordinateSourceType {
    /**
     * 国际地理坐标系，GPS 与 Android Location 常见坐标。
     */
    WGS84,

    /**
     * 百度地图坐标系。
     */
    BD09,

    /**
     * 图吧（Mapbar）坐标系。
     */
    MAPBAR
}
