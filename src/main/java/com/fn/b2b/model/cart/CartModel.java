/*
 * Holds the whole cart as one object. Valid goods are grouped with their campaign data in
 * cart_list, goods that can no longer be bought sit in invalid_cart_list, and totals, freight and
 * header and footer texts are kept as strings. Each field is reached only through its own getter
 * and setter, with no checks and no derived values, so any parsing of totals or counts is left to
 * callers.
 */
package com.fn.b2b.model.cart;

import com.fn.b2b.model.order.DeliveryInfo;

import java.util.List;

public class CartModel {
    private String total_hit_desc;//减负计划失效商品文案 "total_hit_desc": "以下商品因不可减负无法参与套餐，请重新选购"
    /**
     * Holds both numbers in one string, as in the sample 17/20, so reading either one means
     * splitting it.
     */
    private String total_sku_num;//可购数量 "total_sku_num": "17/20"
    private String init_msg;//默认提示语 该字段非null，需要弹出边界ALert
    /**
     * Each entry pairs one campaign's data with that campaign's CartGoodModel rows; the list stays
     * null until setCart_list is called.
     */
    private List<CartProductListModel> cart_list;
    private String total_amount;
    private String head_word;
    private String foot_word;
    private String invalid_item_no;
    /**
     * carriage, short_carriage, camp_discount_desc and total_amount also appear, with the same
     * names and String type, in CartOrderInfoModel, so values can be carried across by matching
     * each getter to its setter.
     */
    private String carriage;
    private String total_rows;
    private String total_hit_num;//减负后总箱数
    private String short_carriage;//运费补贴
    private String camp_discount_desc;//活动优惠
    /**
     * Unlike cart_list, invalid goods are a flat list of CartGoodModel with no campaign data
     * attached.
     */
    private List<CartGoodModel> invalid_cart_list;//失效的商品
    private DeliveryInfo delivery_info;//活动自选配送信息
    private String double_score_amout;//双倍积分赠送的液奶金额

    public DeliveryInfo getDelivery_info() {
        return delivery_info;
    }

    public void setDelivery_info(DeliveryInfo delivery_info) {
        this.delivery_info = delivery_info;
    }

    public List<CartGoodModel> getInvalid_cart_list() {
        return invalid_cart_list;
    }

    public void setInvalid_cart_list(List<CartGoodModel> invalid_cart_list) {
        this.invalid_cart_list = invalid_cart_list;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getHead_word() {
        return head_word;
    }

    public void setHead_word(String head_word) {
        this.head_word = head_word;
    }

    public String getFoot_word() {
        return foot_word;
    }

    public void setFoot_word(String foot_word) {
        this.foot_word = foot_word;
    }

    public String getInvalid_item_no() {
        return invalid_item_no;
    }

    public void setInvalid_item_no(String invalid_item_no) {
        this.invalid_item_no = invalid_item_no;
    }

    public String getCarriage() {
        return carriage;
    }

    public void setCarriage(String carriage) {
        this.carriage = carriage;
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

    public String getShort_carriage() {
        return short_carriage;
    }

    public void setShort_carriage(String short_carriage) {
        this.short_carriage = short_carriage;
    }

    public String getCamp_discount_desc() {
        return camp_discount_desc;
    }

    public void setCamp_discount_desc(String camp_discount_desc) {
        this.camp_discount_desc = camp_discount_desc;
    }

    public List<CartProductListModel> getCart_list() {
        return cart_list;
    }

    /**
     * Stores the given list itself, not a copy, so changes the caller makes afterwards are seen
     * through getCart_list.
     */
    public void setCart_list(List<CartProductListModel> cart_list) {
        this.cart_list = cart_list;
    }

    public String getInit_msg() {
        return init_msg;
    }

    public void setInit_msg(String init_msg) {
        this.init_msg = init_msg;
    }

    public String getTotal_hit_desc() {
        return total_hit_desc;
    }

    public void setTotal_hit_desc(String total_hit_desc) {
        this.total_hit_desc = total_hit_desc;
    }

    public String getTotal_sku_num() {
        return total_sku_num;
    }

    public void setTotal_sku_num(String total_sku_num) {
        this.total_sku_num = total_sku_num;
    }

    public String getDouble_score_amout() {
        return double_score_amout;
    }

    public void setDouble_score_amout(String double_score_amout) {
        this.double_score_amout = double_score_amout;
    }
}
