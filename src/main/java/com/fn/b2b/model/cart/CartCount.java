/*
 * Single integer count of cart rows, which is zero when never assigned.
 */
package com.fn.b2b.model.cart;

public class CartCount {
    // 门店购物车数量
    public int total_rows;

}
