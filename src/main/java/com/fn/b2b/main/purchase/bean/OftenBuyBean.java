/*
 * Response listing the goods a customer often buys, as OftenBuyItem entries.
 */
package com.fn.b2b.main.purchase.bean;

import com.fn.b2b.base.config.bean.FNResponse;

import java.util.List;

public class OftenBuyBean extends FNResponse<OftenBuyBean> {

    public List<OftenBuyItem> goodsList;

}
