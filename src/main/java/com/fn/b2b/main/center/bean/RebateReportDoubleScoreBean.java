/*
 * One entry of the savings report or double-points row, told apart by type 1 or 2, with title,
 * subtitle and link.
 */
package com.fn.b2b.main.center.bean;

public class RebateReportDoubleScoreBean {

    public static final int REBATE_REPORT = 1;

    public static final int DOUBLE_SCORE = 2;

    public int type;

    public String title;

    public String subTitle;

    public String url;
}
