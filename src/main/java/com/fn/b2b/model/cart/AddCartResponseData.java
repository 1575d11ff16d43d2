/*
 * Carries a row count plus out-of-stock items, each with an item number (default empty) and a
 * maximum buyable count.
 */
package com.fn.b2b.model.cart;

import java.util.ArrayList;

public class AddCartResponseData {
    public int total_rows;
    public static class StockItem {
        //商品no
        public String item_no =  "";
        //商品缺货的情况下，最大能购买多少
        public int max_num;
    }
    public ArrayList<StockItem> no_stock_goods;
}
