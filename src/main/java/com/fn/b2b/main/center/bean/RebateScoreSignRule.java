/*
 * Title, body text and button label of the sign-in rules.
 */
package com.fn.b2b.main.center.bean;

public class RebateScoreSignRule {

    /**
     * 签到规则标题
     */
    public String head;

    /**
     * 签到说明
     */
    public String text;

    /**
     * 签到按钮
     */
    public String btn;

}
