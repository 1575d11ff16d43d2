/*
 * Result of adding to cart: an int total_rows and a list of StockItem entries, each pairing an
 * item_no (default "") with an int max_num.
 */
package com.fn.b2b.main.common.bean;

import java.util.ArrayList;

public class AddCartResponseData {

    public ArrayList<StockItem> no_stock_goods;
    public int total_rows;

    public static class StockItem {
        public int max_num;
        public String item_no = "";

    }
}
