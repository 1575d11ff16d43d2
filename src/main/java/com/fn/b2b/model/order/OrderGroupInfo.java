/*
 * Serializable order group: a description, an integer group total amount, group tags and the
 * OrderGoodsItem list inside it.
 */
package com.fn.b2b.model.order;

import com.fn.b2b.model.item.Tag;

import java.io.Serializable;
import java.util.List;

public class OrderGroupInfo implements Serializable{
    public String desc;//活动说明
    public int group_total_amount;//分组总金额
    public List<Tag> tag;//标签
    public List<OrderGoodsItem> list;//商品

    /**
     * One goods line in the group; prices and the bought, delivered and signed-for counts are all
     * kept as strings rather than numbers.
     */
    public static class OrderGoodsItem implements Serializable {
        public List<Tag> tag;//标签
        public String goods_name;
        public String spec;
        public String buy_price;
        public String org_price;
        public String pic;
        public String item_no;
        public String box_spec;// 箱规
        public String buy_num;//购买件数
        public String dly_num;//配送件数
        public String chk_num;//签收件数
    }
}
