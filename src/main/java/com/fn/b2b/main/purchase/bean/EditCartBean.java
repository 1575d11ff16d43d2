/*
 * Cart edit request naming one cart row by cart_id and item_no together with its new quantity.
 */
package com.fn.b2b.main.purchase.bean;

public class EditCartBean {

    private String cart_id;
    private String item_no;
    /**
     * Boxed Integer, so it stays null until it is set.
     */
    private Integer num;

    public EditCartBean() {
    }

    public String getCart_id() {
        return cart_id;
    }

    public String getItem_no() {
        return item_no;
    }

    public Integer getNum() {
        return num;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public void setItem_no(String item_no) {
        this.item_no = item_no;
    }

    public void setNum(Integer num) {
        this.num = num;
    }
    /**
     * Arguments come in the order item_no, num, cart_id, which differs from the field order;
     * swapping the two strings still compiles.
     */
    public EditCartBean(String item_no, Integer num, String cart_id) {
        this.item_no = item_no;
        this.num = num;
        this.cart_id = cart_id;
    }
}
