/*
 * Pairs an icon with its index in the floor data.
 */
package com.fn.b2b.main.home.bean;

/**
 * 首页Icon包装类，dataIndex 为楼层数据中的索引
 */

public class HomeIconWrapper {
    public HomePicInfo rawIconInfo;
    /**
     * The icon's index in the floor data's list, fixed when the wrapper is created.
     */
    public int dataIndex;

    public HomeIconWrapper(HomePicInfo rawIconInfo, int dataIndex) {
        this.rawIconInfo = rawIconInfo;
        this.dataIndex = dataIndex;
    }
}
