/*
 * One home-page floor, made of a type code and raw content. type is compared as a string against
 * the TYPE_ constants, whose meanings are listed in the comment. content is an untyped key/value
 * map that still has to be turned into the bean matching the type. No constant is defined for code
 * "12".
 */
package com.fn.b2b.main.home.bean;

import java.util.Map;

public class HomeFloor {

    /**
     * 1 icon矩阵
     * 2 品牌
     * 3 分类图二
     * 4 商品搜索列表
     * 5 大type:大板块（推荐下方的，含主标题、副标题）
     * 6 大type:大板块（便利超市，含主标题、副标题、图片）
     * 7 大type:大板块（新人专区，含主标题、副标题、商品列表）
     * 8 大图1份（Banner广告）
     * 9 大图1份（宽屏图广告）
     * 10 大type:大板块（排行榜，含大标题副标题详情地址 + 分类列表（含小标题、图片、详情地址）+商品列表（最多显示4个商品）
     * 11 图片热区
     * 13 播报
     * 14 大type:大板块（TAG+排行榜icon矩阵+搜索商品列表）
     * 15 大type:大板块（组合商品）
     * 16 品牌墙
     */
    public static final String TYPE_ICON_GROUP = "1";
    public static final String TYPE_BRAND_ZONE = "2";
    public static final String TYPE_PIC_N_THREE = "3";
    public static final String TYPE_HOT_RECOMMEND = "4";
    public static final String TYPE_CATEGORY = "5";
    public static final String TYPE_CONVENIENCE = "6";
    public static final String TYPE_NEW_USER = "7";
    public static final String TYPE_BANNER = "8";
    public static final String TYPE_PIC_AD_BANNER = "9";
    public static final String TYPE_RANK = "10";
    public static final String TYPE_HOT_ZONE_IMAGE = "11";
    public static final String TYPE_BROADCAST = "13";
    public static final String TYPE_RANK_AND_HOT = "14";
    public static final String TYPE_COMBINE = "15";
    public static final String TYPE_BRAND_WALL = "16";

    /**
     * Holds a string such as "8" rather than an int, so compare it with equals against a TYPE_
     * constant.
     */
    public String type;

    /**
     * Raw content whose shape depends on type.
     */
    public Map<String, Object> content;
}
