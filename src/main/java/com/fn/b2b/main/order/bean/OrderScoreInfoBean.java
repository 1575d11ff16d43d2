/*
 * Holds the order's score amount, description and notes, with flags that count as true only for
 * the string "1".
 */
package com.fn.b2b.main.order.bean;

import java.io.Serializable;

public class OrderScoreInfoBean implements Serializable {

    public int score;
    public String score_desc; // 积分描述
    public String can_use_score; // 是否能使用积分 1:可以使用
    public String use_score; // 是否使用积分 1:使用中
    public String[] score_instruction; //积分说明

    /**
     * The literal "1" is compared first, so a null or any other value gives false.
     */
    public boolean canUseScore() {
        return "1".equals(can_use_score);
    }

    public boolean isUseScore() {
        return "1".equals(use_score);
    }

}
