/*
 * Pairs an integer type with price-range menu entries and goods; both lists start empty, not null.
 */
package com.fn.b2b.model.cart;

import com.fn.b2b.model.item.GoodsModel;

import java.util.ArrayList;

public class MergeOrderModel {
    public int type;
    public ArrayList<PriceRangeModel> menu = new ArrayList<>();
    public ArrayList<GoodsModel> list = new ArrayList<>();
}
