/*
 * One product group in an order package: a GroupData header with title, type, tags and total, and
 * the GroupProduct rows under it. OrderPackageBean.getProductList merges the rows of all groups
 * into one list.
 */
package com.fn.b2b.main.purchase.bean;

import com.fn.b2b.utils.bean.Tag;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderSubmitProductBean implements Serializable {

    public GroupData group_data;
    public ArrayList<GroupProduct> group_product_list;

    public static class GroupData implements Serializable {
        /** 单品才有 */
        public String title;
        public String type;
        public ArrayList<Tag> tags;
        public String total_amount;
    }

    /**
     * One product row with its image, name, two tag lists, spec, and price and quantity texts.
     */
    public static class GroupProduct implements Serializable {

        public String item_no;
        public String imgurl;
        public String goods_name;

        public ArrayList<Tag> tags_under_goods_name;
        public ArrayList<Tag> tags;

        public String spec;
        public String box_spec;
        public String buy_price_desc;
        public String buy_num_desc;

        /** 单品才有---------小计 */
        public String total_amount;
    }

}
