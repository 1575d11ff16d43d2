/*
 * Groups the goods of one cart section with that section's campaign data. CartModel keeps a list
 * of these in cart_list, and each product_list holds CartGoodModel rows.
 */
package com.fn.b2b.model.cart;

import com.fn.b2b.model.camp.CampDataModel;

import java.util.List;

public class CartProductListModel {
    private CampDataModel camp_data;
    private List<CartGoodModel> product_list;

    public CampDataModel getCamp_data() {
        return camp_data;
    }

    public void setCamp_data(CampDataModel camp_data) {
        this.camp_data = camp_data;
    }

    public List<CartGoodModel> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<CartGoodModel> product_list) {
        this.product_list = product_list;
    }
}
