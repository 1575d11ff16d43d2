/*
 * Banner holder wrapping one list of image entries, which is null until assigned.
 */
package com.fn.b2b.model.desktop;

import java.util.List;

public class HomeBannerInfo {
    public List<HomeImageInfo> list;
}
