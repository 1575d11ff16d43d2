/*
 * Score section of an order preview, with string flags read as booleans.
 */
package com.fn.b2b.main.purchase.bean;

import java.io.Serializable;

public class OrderScoreInfoBean implements Serializable {

    // 可用积分
    public int score;

    // 积分说明
    public String[] score_instruction;

    // 积分描述
    public String score_desc;

    // 是否可使用， 1：能用，0：不能用
    public String can_use_score;

    // 是否选中 1：选中，0:未选中
    public String use_score;

    /**
     * Only the exact string "1" counts as true; null or any other value gives false, and
     * isUseScore uses the same rule.
     */
    public boolean canUseScore() {

        return "1".equals(can_use_score);
    }

    public boolean isUseScore() {

        return "1".equals(use_score);
    }
}
