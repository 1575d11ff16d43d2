package com.fn.b2b.main.center.bean;

/**
 * One benefit block on the user page; ident picks the block kind (1, 2 or 3).
 */
public class Benefit {

    // 栏目标题
    public String title;

    // 栏目副标题
    public String subTitle;

    // 主要数据
    public String mainAmount;

    // 主要数据备注
    public String tip;

    // 跳转URL
    public String targetUrl;

    // 子模块标识: 1节省报告; 2积分; 3优惠券
    public int ident;
}
