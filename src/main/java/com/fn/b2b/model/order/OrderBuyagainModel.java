/*
 * Holds five strings (carriage, total_amount, total_rows, total_hit_num, word), a delivery info
 * object, and two lists of OrderBuyagainGoodsModel, cart_list and invalid_cart_list. Counts and
 * amounts are strings, so nothing here sums the lists or checks the totals against them.
 */
package com.fn.b2b.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * The delivery_info type is Serializable; the list element type must be serializable as well, or
 * writing this object fails.
 */
public class OrderBuyagainModel implements Serializable {
    private String carriage;
    private String total_amount;
    /**
     * total_rows and total_hit_num are strings, so a numeric test needs parsing first; a null or
     * empty value makes Integer.parseInt throw.
     */
    private String total_rows;
    private String total_hit_num;
    private String word;
    private OrderDeliveryInfoModel delivery_info;
    /**
     * cart_list and invalid_cart_list share one element type but are separate lists; moving an
     * entry from one to the other means editing both.
     */
    private List<OrderBuyagainGoodsModel> cart_list;
    private List<OrderBuyagainGoodsModel> invalid_cart_list;
    public OrderDeliveryInfoModel getDelivery_info() {
        return delivery_info;
    }

    public void setDelivery_info(OrderDeliveryInfoModel delivery_info) {
        this.delivery_info = delivery_info;
    }
    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getCarriage() {
        return carriage;
    }
    public void setCarriage(String carriage) {
        this.carriage = carriage;
    }
    public String getTotal_amount() {
        return total_amount;
    }
    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
    public String getTotal_rows() {
        return total_rows;
    }
    public void setTotal_rows(String total_rows) {
        this.total_rows = total_rows;
    }

    public String getTotal_hit_num() {
        return total_hit_num;
    }

    public void setTotal_hit_num(String total_hit_num) {
        this.total_hit_num = total_hit_num;
    }

    public List<OrderBuyagainGoodsModel> getCart_list() {
        return cart_list;
    }

    public void setCart_list(List<OrderBuyagainGoodsModel> cart_list) {
        this.cart_list = cart_list;
    }

    public List<OrderBuyagainGoodsModel> getInvalid_cart_list() {
        return invalid_cart_list;
    }

    public void setInvalid_cart_list(List<OrderBuyagainGoodsModel> invalid_cart_list) {
        this.invalid_cart_list = invalid_cart_list;
    }


}
