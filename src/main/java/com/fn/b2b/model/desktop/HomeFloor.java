/*
 * One home page floor: a type string plus a loosely typed content map. The constants list the type
 * strings a floor may carry. They are text, not numbers, so any comparison must use string
 * equality, for example on "10".
 */
package com.fn.b2b.model.desktop;

import java.util.Map;

public class HomeFloor {

    /**
     * Type codes run from "1" to "16" with no gap, and each is stored in the type field as text.
     */
    public static final String TYPE_BANNER = "1";
    public static final String TYPE_ICON_GROUP = "2";
    public static final String TYPE_BULLETIN = "3";
    public static final String TYPE_HOT_RECOMMEND  = "4";
    public static final String TYPE_CATEGORY = "5";
    public static final String TYPE_PIC_ONE_ONE = "6";                  //1:1
    public static final String TYPE_PIC_ONE_TWO = "7";                  //1:2
    public static final String TYPE_PIC_ONE_THREE_FIXED = "8";          //1:3固定
    public static final String TYPE_PIC_ONE_N_SLIDE = "9";              //1:n左右滑动

    public static final String TYPE_PIC_ONE_ONE_PIC = "10";             //1:1图片
    public static final String TYPE_PIC_ONE_ONE_TITLE = "11";           //1:1带标题
    public static final String TYPE_PIC_AD_BANNER = "12";               //广告位
    public static final String TYPE_IMPORTANT_ACT = "13";               //重要活动

    //专门模块 -- 分隔符
    public static final String TYPE_PADDING = "14";                     //分割符

    //专门模块 -- 便利店
    public static final String TYPE_CONVENIENCE = "16";                  // 便利店以及便利店精选商品

    //专门模块 -- 门店推荐
    public static final String TYPE_STORE_RECOMMEND = "15";             // 门店推荐

    /**
     * Values are plain Objects, so a reader must cast or convert each one itself. The map stays
     * null until assigned.
     */
    public Map<String, Object> content;

    //模块类型
    public String type;

}
