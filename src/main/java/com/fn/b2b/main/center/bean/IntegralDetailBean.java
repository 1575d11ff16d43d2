/*
 * Mutable holder for one points-history entry. Every field is a String, including the amount and
 * the add flag, so any number parsing or sign handling is left to whoever reads the bean.
 */
package com.fn.b2b.main.center.bean;

/**
 * 积分明细的一条：类型说明、变动数量（is_add 为 "1" 表示增加）、关联单号说明与时间
 */
public class IntegralDetailBean {

    private String type_desc;
    /**
     * Carries no sign of its own; the direction of the change comes only from is_add.
     */
    private String num;
    /**
     * A string flag compared as text, so "1" and 1 are different values.
     */
    private String is_add;
    private String trade_no_desc;
    private String time;

    public String getType_desc() {
        return type_desc;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIs_add() {
        return is_add;
    }

    public void setIs_add(String is_add) {
        this.is_add = is_add;
    }

    public String getTrade_no_desc() {
        return trade_no_desc;
    }

    public void setTrade_no_desc(String trade_no_desc) {
        this.trade_no_desc = trade_no_desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
