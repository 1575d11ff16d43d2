/*
 * Merge-order result: price-range menu options, a goods list and a type code; both lists start
 * empty and stay non-null unless reassigned.
 */
package com.fn.b2b.main.classify.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.ArrayList;

public class MergeOrderBean {
    public ArrayList<PriceRangeBean> menu = new ArrayList<>();
    public ArrayList<GoodsBean> list = new ArrayList<>();

    public int type;
}
