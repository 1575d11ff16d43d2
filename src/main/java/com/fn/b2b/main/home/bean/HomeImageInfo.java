/*
 * Brand icon bean that adds a background image and its resize dimensions. Its equality uses only
 * the name, image URL, target URL and background image.
 */
package com.fn.b2b.main.home.bean;

import java.util.Objects;

/**
 * 品牌专区首页一个品牌的图标资源实体
 */

public class HomeImageInfo extends HomePicInfo {
    public int bgImgReSizeW;
    public int bgImgReSizeH;
    public String bgImg;

    /**
     * sub_name and the two resize sizes are ignored here, so icons that differ only in those count
     * as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HomeImageInfo that = (HomeImageInfo) o;

        if (!Objects.equals(name, that.name)) return false;
        if (!Objects.equals(imgurl, that.imgurl)) return false;
        if (!Objects.equals(targetUrl, that.targetUrl)) return false;
        return Objects.equals(bgImg, that.bgImg);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, in the same order.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (imgurl != null ? imgurl.hashCode() : 0);
        result = 31 * result + (targetUrl != null ? targetUrl.hashCode() : 0);
        result = 31 * result + (bgImg != null ? bgImg.hashCode() : 0);
        return result;
    }
}
