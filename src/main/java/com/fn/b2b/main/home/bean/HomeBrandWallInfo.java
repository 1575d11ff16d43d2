/*
 * Brand wall floor bean: the shared fields plus a list of pictures.
 */
package com.fn.b2b.main.home.bean;

import java.util.List;

/**
 * 品牌墙
 */

public class HomeBrandWallInfo extends BaseHomeItemContent {
    public List<HomePicInfo> list;
}
