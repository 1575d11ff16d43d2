/*
 * Icon matrix floor bean with two picture lists, list and list3.
 */
package com.fn.b2b.main.home.bean;

import java.util.List;

/**
 * 首页 icon 矩阵实体
 */

public class HomeIconGroupInfo extends BaseHomeItemContent {
    public List<HomePicInfo> list;
    public List<HomePicInfo> list3;
}
