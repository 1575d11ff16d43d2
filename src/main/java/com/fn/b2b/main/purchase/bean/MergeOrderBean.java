/*
 * Plain holder of an integer type plus two lists, price ranges and goods, each created empty
 * rather than null.
 */
package com.fn.b2b.main.purchase.bean;

import com.fn.b2b.main.common.bean.GoodsBean;
import com.fn.b2b.main.home.bean.PriceRangeBean;

import java.util.ArrayList;

public class MergeOrderBean {
    public int type;
    public ArrayList<PriceRangeBean> menu = new ArrayList<>();
    public ArrayList<GoodsBean> list = new ArrayList<>();//商品

}
