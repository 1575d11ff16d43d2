/*
 * One sign-in day with its label, points earned, day string and status code. The status constants
 * are 0 unsigned, 1 signed, 2 doubled and 4 waiting for the double; no constant is defined for 3.
 */
package com.fn.b2b.main.center.bean;

public class RebateScoreDailyItem {

    public static final int STATUS_UNSIGNED = 0;

    /**
     * 签到状态已签到
     */
    public static final int STATUS_SIGNED = 1;

    /**
     * 签到状态已双倍
     */
    public static final int STATUS_DOUBLED = 2;

    /**
     * 签到状态等待签到双倍领取
     */
    public static final int STATUS_WAIT_DOUBLE = 4;

    /**
     * 签到描述
     */
    public String label;

    /**
     * 签到获得积分数
     */
    public int score;

    /**
     * 签到,未签到,当天签到给双倍 4给状态;
     */
    public int status;

    /**
     * day : 10
     * status : 2
     * score : 20
     * score_info :
     */
    public String day;
    public String score_info;
}
