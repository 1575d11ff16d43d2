package com.fn.b2b.main.center.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

/**
 * 我的页面-最近浏览商品
 */
public class RecentGoodsBean extends GoodsBean {

    /**
     * 最近浏览-用于标记删除的商品Checkbox状态
     */
    public boolean isChecked;

}
