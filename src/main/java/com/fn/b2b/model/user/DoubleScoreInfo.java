/*
 * Holds month_left, the monthly trade amount, its title and the double-points hint text, all as
 * strings.
 */
package com.fn.b2b.model.user;

public class DoubleScoreInfo {
    public String month_left;
    public String month_amount;//月交易额
    public String month_amount_title;//月交易额标题
    public String bought_double_score_title;//双倍积分提示文案
}
