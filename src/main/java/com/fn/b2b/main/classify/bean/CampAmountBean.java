/*
 * Getter/setter holder pairing an activity's description text with the discount amount a SKU can
 * use; both stay strings and nothing here parses them.
 */
package com.fn.b2b.main.classify.bean;

public class CampAmountBean {
    private String camp_desc; //活动描述文案
    private String amount;   //sku可使用的优惠金额

    public String getAmount() {
        return amount;
    }

    public String getCamp_desc() {
        return camp_desc;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCamp_desc(String camp_desc) {
        this.camp_desc = camp_desc;
    }
}
