/*
 * Describes one group of ordered goods: a type code, package price, quantity and unit, tags, and
 * the items in the group. Each is...Type method compares type with a single code, so at most one
 * of them returns true for a group.
 */
package com.fn.b2b.main.order.bean;

import com.fn.b2b.utils.bean.Tag;

import java.io.Serializable;
import java.util.List;

public class OrderGroupInfo implements Serializable {
    public String desc;
    /**
     * 分组类型： 3：组合／套装、5：折扣
     */
    public int type;
    public String package_price;
    public int package_qty;
    public String package_unit;
    public List<OrderGoodsItem> list;

    public List<Tag> tag;


    /**
     * Codes 1, 4 and 8 are tested here though the type note lists only 3 and 5; any other code
     * makes every predicate false.
     */
    public boolean isCutType() {
        return type == 1;
    }


    public boolean isSuitType() {
        return type == 3;
    }

    public boolean isNewPriceType() {
        return type == 4;
    }

    public boolean isDiscountType() {
        return type == 5;
    }

    public boolean isBuyBackType() {
        return type == 8;
    }

    public static class OrderGoodsItem implements Serializable {
        public String pic;
        public String goods_name;
        public String spec;
        public String box_spec;
        public String item_no;
        public String buy_price;//实际交易价格
        public String buy_num;

        //签收数量
        public String chk_num;
        //发货数量
        public String dly_num;

        public String org_price;//单价

        // 是否要显示退货详情：0-不显示；1-显示
        public int is_show_return_detail;
        public List<Tag> tag;
    }
}
