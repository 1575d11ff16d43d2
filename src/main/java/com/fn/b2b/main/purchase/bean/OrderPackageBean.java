/*
 * Preview data for one sub-order in the cart preview: package name, ship-date texts, freight tips,
 * SKU count, order info, coupon info and its products. Products arrive grouped as
 * OrderSubmitProductBean entries, and getProductList flattens them into one list.
 */
package com.fn.b2b.main.purchase.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lib.core.utils.StringUtils;

/**
 * <pre>
 * desc: 购物车预览实体 单个订单的信息
 * </pre>
 */

public class OrderPackageBean implements Serializable {


    // 店铺名称
    public String package_name;
    // 出货时间显示
    public String sel_date_instruction;
    public String sel_date_item_nos;

    public String freight_rule_tips;

    public int sku_num;

    /** 预览订单类型 */
    public int preview_order_type;


    public CartOrderInfoBean order_info;

    /** 每个子订单下面的商品列表  */
    public ArrayList<OrderSubmitProductBean> product_list;
    public CouponInfo coupon_info;

    /**
     * Always returns a new list, never null. An empty product_list gives an empty list, and
     * entries flagged null or with no group products are skipped. The rest are appended in order,
     * so groups of 2 and 3 products yield 5 rows.
     */
    public List<OrderSubmitProductBean.GroupProduct> getProductList(){
        ArrayList<OrderSubmitProductBean.GroupProduct> result = new ArrayList<>();
        if (StringUtils.isCollectionEmpty(product_list)){
            return result;
        }
        for (OrderSubmitProductBean productBean : product_list) {
            if (StringUtils.isNull(productBean) || StringUtils.isCollectionEmpty(productBean.group_product_list)){
                continue;
            }
            // 分组合并
            result.addAll(productBean.group_product_list);
        }
        return result;
    }

}
