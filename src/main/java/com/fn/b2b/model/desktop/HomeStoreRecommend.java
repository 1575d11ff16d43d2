/*
 * Page count plus a list of sell entries that starts empty; each entry's four strings start as
 * empty text.
 */
package com.fn.b2b.model.desktop;

import java.util.ArrayList;

public class HomeStoreRecommend {
    public int count_page;

    public ArrayList<SellInfo> list = new ArrayList<>();

    public static class SellInfo {
        public String goods_name = "";
        public String item_no = "";
        public String pic = "";
        public String text = "";
    }
}
