/*
 * String IDs for Tencent location-service features. The values are strings, not ints, so
 * comparisons must use string equality. The numbers do not follow declaration order: coordinate
 * transform uses 23 but is declared before 19 through 22. No constant here uses 15 through 18.
 */
package com.lib.map.tencent.track;

/**
 * Holds only static constants. A new feature ID must be a string that is not already used by
 * another constant, since two equal strings could not be told apart.
 */
public class TXFeature {
    /**
     * 逆地址解析(坐标位置描述) 1
     */
    public static final String GEO_TO_ADDRESS = "1";
    /**
     * 地址解析(地址转坐标) 2
     */
    public static final String ADDRESS_TO_GEO = "2";
    /**
     * 根据定点查询周边POI 3
     */
    public static final String LOCATION_SEARCH = "3";
    /**
     * 根据多个多边形查询范围内POI 4
     */
    public static final String POLYGON_SEARCH = "4";
    /**
     * ID 查询POI 5
     */
    public static final String POI_SEARCH = "5";
    /**
     * 周边搜索 6
     */
    public static final String EXPLORE_SEARCH = "6";
    /**
     * 关键词搜索 7
     */
    public static final String KEYWORD_SEARCH = "7";
    /**
     * 获取城市列表 8
     */
    public static final String ADMINISTRATIVE_DIVISION_SEARCH = "8";
    /**
     * 获取省份列表 9
     */
    public static final String ADMINISTRATIVE_DIVISION_LIST = "9";
    /**
     * 获取下级行政区划 10
     */
    public static final String ADMINISTRATIVE_DIVISION_GET_NEXT = "10";
    /**
     * 驾车路线规划 11
     */
    public static final String DRIVER_WAY_PLAN = "11";

    /**
     * 步行路线规划 12
     */
    public static final String WALK_WAY_PLAN = "12";

    /**
     * 骑行路线规划 13
     */
    public static final String RIDE_WAY_PLAN = "13";

    /**
     * 公交路线规划 14
     */
    public static final String BUS_WAY_PLAN = "14";

    /**
     * 坐标转换 接口ID 23
     */
    public static final String COORDINATE_TRANSFORM = "23";

    /**
     * 硬件定位
     */
    public static final String HARDWARE_LOCATION = "19";

    /**
     * 气象服务
     */
    public static final String WEATHER_SERVICE = "20";

    /**
     * IP 定位
     */
    public static final String IP_LOCATION = "21";

    /**
     * 静态地图
     */
    public static final String STATIC_MAP = "22";

    /**
     * JavaScript API
     */
    public static final String JS_MAP = "24";

    /**
     * 地图展示
     */
    public static final String MAP_VISUALIZATION = "25";


}
