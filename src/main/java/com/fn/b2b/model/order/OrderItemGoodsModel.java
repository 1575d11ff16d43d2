/*
 * Describes one goods line: pic, item_no, goods_name, box_spec, spec and buy_price as strings,
 * buy_num as an int, and dly_num and chk_num as strings.
 */
package com.fn.b2b.model.order;

import java.io.Serializable;

public class OrderItemGoodsModel implements Serializable {
    private String pic;
    private String item_no;
    private String goods_name;
    private String box_spec;
    private String spec;
    /**
     * Kept as a string. A line total, for example "2.50" times buy_num 4 giving 10.00, needs a
     * BigDecimal or double parse first.
     */
    private String buy_price;
    /**
     * buy_num is an int that defaults to 0, while dly_num and chk_num are strings that default to
     * null. Comparing them requires parsing first, for example Integer.parseInt("3") checked
     * against buy_num 5.
     */
    private int buy_num;
    private String dly_num;
    private String chk_num;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getItem_no() {
        return item_no;
    }

    public void setItem_no(String item_no) {
        this.item_no = item_no;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getBox_spec() {
        return box_spec;
    }

    public void setBox_spec(String box_spec) {
        this.box_spec = box_spec;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public String getDly_num() {
        return dly_num;
    }

    public void setDly_num(String dly_num) {
        this.dly_num = dly_num;
    }

    public String getChk_num() {
        return chk_num;
    }

    public void setChk_num(String chk_num) {
        this.chk_num = chk_num;
    }
}
