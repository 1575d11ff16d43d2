/*
 * Holds one add-to-cart entry: an item number and a quantity, both kept as strings and both set
 * together through the constructor.
 */
package com.fn.b2b.model.cart;

public class AddCartModel {
    private String item_no;
    private String num;

    public AddCartModel(String item_no, String num) {
        this.item_no = item_no;
        this.num = num;
    }

    public String getItem_no() {
        return item_no;
    }

    public void setItem_no(String item_no) {
        this.item_no = item_no;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
