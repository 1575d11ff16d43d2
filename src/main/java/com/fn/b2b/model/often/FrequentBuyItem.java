/*
 * Frequently bought goods item: a GoodsModel with an extra count string, marked Serializable.
 */
package com.fn.b2b.model.often;

import com.fn.b2b.model.item.GoodsModel;

import java.io.Serializable;

/**
 * 常购商品模型
 */
public class FrequentBuyItem extends GoodsModel implements Serializable {
	public String count;
}
