/*
 * Holds one product group for order submission: group header data (type, title, total, tags) and
 * the group's products, each with image, spec, quantity and price texts and tags.
 * OrderScoreBean.getProductList gathers the group_product_list entries of all groups into one
 * list.
 */
package com.fn.b2b.main.order.bean;

import com.fn.b2b.main.common.bean.Tag;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderSubmitProductBean implements Serializable {

    public GroupData group_data; // 分组数据
    public ArrayList<GroupProduct> group_product_list; // 分组商品列表

    public static class GroupProduct implements Serializable {
        public String imgurl;
        public String box_spec;
        public String buy_num_desc;
        public String goods_name;
        public String total_amount;
        public String buy_price_desc;
        public ArrayList<Tag> tags; // 标签
        public String spec;
    }

    public static class GroupData implements Serializable {
        public String type; // 分组类型
        public String title;
        public String total_amount;
        public ArrayList<Tag> tags;
    }

}
