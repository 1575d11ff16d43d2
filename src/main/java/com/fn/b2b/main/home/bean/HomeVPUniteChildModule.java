/*
 * A goods module: the shared fields plus its goods list.
 */
package com.fn.b2b.main.home.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.List;

/**
 * 首页联合体（vp多item模块，商品列表具象模块）联合体子item
 */

public class HomeVPUniteChildModule extends BaseHomeItemContent {
    public List<GoodsBean> list;
}
