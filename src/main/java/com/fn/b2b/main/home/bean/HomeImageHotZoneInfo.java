/*
 * Image hot-zone floor bean: one image plus a list of clickable areas, each with corner
 * coordinates, size and a link. The coordinates arrive as strings, and getPoint1 and getPoint2
 * parse them into float pairs. equals and hashCode extend the base ones with the image fields and
 * the area list.
 */
package com.fn.b2b.main.home.bean;

import java.util.List;
import java.util.Objects;

import lib.core.utils.ConvertUtil;

/**
 * 首页图片热区实体
 */

public class HomeImageHotZoneInfo extends BaseHomeItemContent {

    public static class HomeImageAreaDetailInfo {
        /**
         * Parses the string and falls back to 0 when it is null or not a number.
         */
        private static float str2Float(String str) {
            return ConvertUtil.getInstance().parseFloatOrDefault(str, 0.0F);
        }


        public String x_axis;

        public String y_axis;

        public String x1_axis;

        public String y1_axis;


        public String width;


        public String height;


        public String targetUrl;

        /**
         * Returns a new {x, y} array on each call. For example, x_axis "12.5" with a null y_axis
         * gives {12.5f, 0f}.
         */
        public float[] getPoint1() {
            return new float[]{str2Float(x_axis), str2Float(y_axis)};
        }

        /**
         * Works the same way as getPoint1, using the second corner's fields.
         */
        public float[] getPoint2() {
            return new float[]{str2Float(x1_axis), str2Float(y1_axis)};
        }

    }


    /**
     * Width and height arrive as strings, not numbers.
     */
    public String img_width;


    public String img_height;


    public String imgurl;


    public List<HomeImageAreaDetailInfo> list;

    /**
     * Adds the image fields and the area list to the base comparison. Area objects do not override
     * equals, so the list comparison matches areas by object identity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        HomeImageHotZoneInfo that = (HomeImageHotZoneInfo) o;
        if (!Objects.equals(img_height, that.img_height)) return false;
        if (!Objects.equals(img_width, that.img_width)) return false;
        if (!Objects.equals(imgurl, that.imgurl)) return false;
        return Objects.equals(list, that.list);
    }

    @Override
    public int hashCode() {
        // Chains the base hash with the same four fields used in equals.
        int result = super.hashCode();
        result = 31 * result + (img_height != null ? img_height.hashCode() : 0);
        result = 31 * result + (img_width != null ? img_width.hashCode() : 0);
        result = 31 * result + (imgurl != null ? imgurl.hashCode() : 0);
        result = 31 * result + (list != null ? list.hashCode() : 0);
        return result;
    }

}
