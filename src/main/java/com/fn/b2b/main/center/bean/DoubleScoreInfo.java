/*
 * Text fields for the monthly savings and double-points summary, all kept as display strings.
 * month_left and percent hold fixed labels shown beside month_amount and the remaining count.
 */
package com.fn.b2b.main.center.bean;

public class DoubleScoreInfo {

    /**
     * 当月节省总金额+“元”
     */
    public String month_total_amount;
    /**
     * month_total_amount字段图标
     */
    public String icon_url;
    /**
     * month_total_amount字段的title
     */
    public String month_amount_title;
    /**
     * 本月节省的 x 元；固定是“本月节省的”，字段是month_amount
     */
    public String month_left;
    /**
     * month_left中的“x”金额
     */
    public String month_amount;
    /**
     * 双倍积分剩余份数对应的title；字段是percent，固定是“个双倍积分”
     */
    public String percent;
    /**
     * 0、0、主tips字段。表示为：（1）全部购买 （20）快赢商品，可获得双倍积分；（2）金额:62，表示双倍积分剩62元未使用
     */
    public String bought_double_score_title;
    /**
     * 主tips的图标
     */
    public String icon_title;
}
