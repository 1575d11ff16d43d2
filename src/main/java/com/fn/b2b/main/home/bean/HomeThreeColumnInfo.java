/*
 * Three-column image bean; each inner list is one row of images.
 */
package com.fn.b2b.main.home.bean;

import java.util.List;

/**
 * 图片三栏实体
 */

public class HomeThreeColumnInfo extends BaseHomeItemContent {
    public List<List<HomeImageInfo>> list;
}
