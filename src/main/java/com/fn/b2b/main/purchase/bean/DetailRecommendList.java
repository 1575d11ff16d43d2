/*
 * Wraps the GoodsBean entries recommended on the goods detail screen.
 */
package com.fn.b2b.main.purchase.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * desc: 商详的推荐商品，新结构的实体
 * </pre>
 */

public class DetailRecommendList implements Serializable {
    public List<GoodsBean> list;
}
