/*
 * Serializable holder of display strings plus an int percent, with no logic of its own.
 */
package com.fn.b2b.main.member.bean;

import java.io.Serializable;

public class BoughtDoubleScoreLeft implements Serializable {

    public String boughtDoubleScoreTitle;
    public String title;
    public String monthAmountTitle;
    public String monthAmount;
    public String monthTotalAmount;
    public int percent;
    public String monthLeft;
    public String iconTitle;
    public String iconUrl;
}
