/*
 * GoodsBean extended with a count string for how often it was bought.
 */
package com.fn.b2b.main.purchase.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

public class OftenBuyItem extends GoodsBean{

    // 购买了两次
    public String count;
}
