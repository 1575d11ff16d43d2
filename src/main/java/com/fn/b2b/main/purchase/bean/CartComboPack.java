package com.fn.b2b.main.purchase.bean;

/**
 * @Package com.fn.b2b.main.purchase.bean
 *
 * @Description: 优惠选项卡信息
 */
public class CartComboPack {
    /**
     * 优惠套装价格
     */
    public String price;
    /**
     * 优惠套装原价
     */
    public String discount_price;

    /**
     * 最大库存
     */
    public int stock;
    /**
     * 当前库存
     */
    public int surplus_stock;

    /**
     * 购买份数
     */
    public int num;

    /**
     * Normal-mode selection, set together with each product's hit_status. Only 1 counts as
     * selected.
     */
    public int hit_status;

    /**
     * 编辑状态下的选中状态
     */
    public int edit_hit_status = 0;
}
