/*
 * Goods entry that adds a purchase count, held as a String.
 */
package com.fn.b2b.main.classify.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.io.Serializable;

public class FrequentBuyItem extends GoodsBean implements Serializable {

    public String count;
}
