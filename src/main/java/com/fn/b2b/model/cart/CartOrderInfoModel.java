/*
 * Carries four cart amount fields as strings: total_amount, short_carriage, carriage and
 * camp_discount_desc. CartModel keeps the same set with the same names and types, so a value can
 * be moved between the two by matching getters and setters with no conversion.
 */
package com.fn.b2b.model.cart;

public class CartOrderInfoModel {
    private String total_amount;
    private String short_carriage;
    private String carriage;
    private String camp_discount_desc;

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getShort_carriage() {
        return short_carriage;
    }

    public void setShort_carriage(String short_carriage) {
        this.short_carriage = short_carriage;
    }

    public String getCarriage() {
        return carriage;
    }

    public void setCarriage(String carriage) {
        this.carriage = carriage;
    }

    public String getCamp_discount_desc() {
        return camp_discount_desc;
    }

    public void setCamp_discount_desc(String camp_discount_desc) {
        this.camp_discount_desc = camp_discount_desc;
    }
}
