/*
 * Frequently bought goods item: a GoodsBean with an extra count field stored as a string.
 */
package com.fn.b2b.main.oftenbuy.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.io.Serializable;

public class FrequentBuyItem extends GoodsBean implements Serializable {

    public String count;
}
