/*
 * Item number and quantity for a cart edit; num is an Integer, so it stays null until set.
 */
package com.fn.b2b.model.cart;

public class EditCartModel {
    private String item_no;
    private Integer num;

    public String getItem_no() {
        return item_no;
    }

    public void setItem_no(String item_no) {
        this.item_no = item_no;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }
}
