/*
 * Banner floor bean whose equality also covers its image list.
 */
package com.fn.b2b.main.home.bean;

import java.util.List;
import java.util.Objects;

/**
 * banner广告产品实体
 */

public class HomeBannerInfo extends BaseHomeItemContent {
    public List<HomeImageInfo> list;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The shared base fields must match before the list is compared.
        if (!super.equals(o)) return false;
        HomeBannerInfo that = (HomeBannerInfo) o;
        // Compares the lists element by element using HomeImageInfo.equals; two null lists count
        // as equal.
        return Objects.equals(list, that.list);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (list != null ? list.hashCode() : 0);
        return result;
    }
}
