/*
 * Pairs a camp amount with its camp_desc text. The amount is kept as a String, so no numeric
 * parsing or rounding happens here.
 */
package com.fn.b2b.model.camp;

public class CampAmountModel {

    private String amount;
    private String camp_desc;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCamp_desc() {
        return camp_desc;
    }

    public void setCamp_desc(String camp_desc) {
        this.camp_desc = camp_desc;
    }
}
