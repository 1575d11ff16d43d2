/*
 * Base result of a goods search, extended by GoodsListBean and CampGoodsListBean. It carries the
 * total hit count, two sort option lists, category and brand filter options each with a "more"
 * list, a coupon block and the goods page itself. Fields are protected behind getters and setters,
 * so subclasses can read them directly while other code goes through the accessors.
 */
package com.fn.b2b.main.classify.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索结果的JsonBean
 */
public class GoodsSearchListBean {
    /**
     * Stored separately from list, so it can differ from list.size(); setTotal is the only way to
     * change it from outside.
     */
    protected int total;
    /**
     * rec_sort_info and sort_info share the GoodsSortBean element type; deciding which one a
     * screen shows happens outside this class.
     */
    protected List<GoodsSortBean> rec_sort_info;
    protected List<GoodsSortBean> sort_info;//排序的选项
    protected List<GoodsClassifyQueryBean> category_info;
    /**
     * Uses GoodsBrandBean, the same element type as brand_more_info, so both "more" lists can be
     * handled by the same code.
     */
    protected List<GoodsBrandBean> category_more_info;
    protected List<GoodsBrandQueryBean> brand_info;//品牌的选项
    protected List<GoodsBrandBean> brand_more_info;//品牌-更多
    protected GoodsCouponsBean couponcs;
    /**
     * Only list has a default, an empty ArrayList, so getList stays non-null unless setList is
     * given null; every other list and couponcs stays null until set.
     */
    protected List<GoodsBean> list = new ArrayList<>();

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GoodsBrandBean> getBrand_more_info() {
        return brand_more_info;
    }

    public int getTotal() {
        return total;
    }

    public GoodsCouponsBean getCouponcs() {
        return couponcs;
    }

    public List<GoodsBrandQueryBean> getBrand_info() {
        return brand_info;
    }

    public List<GoodsClassifyQueryBean> getCategory_info() {
        return category_info;
    }

    public List<GoodsBean> getList() {
        return list;
    }

    public List<GoodsSortBean> getRec_sort_info() {
        return rec_sort_info;
    }

    public List<GoodsSortBean> getSort_info() {
        return sort_info;
    }

    public List<GoodsBrandBean> getCategory_more_info() {
        return category_more_info;
    }

    public void setBrand_info(List<GoodsBrandQueryBean> brand_info) {
        this.brand_info = brand_info;
    }

    public void setBrand_more_info(List<GoodsBrandBean> brand_more_info) {
        this.brand_more_info = brand_more_info;
    }

    public void setCategory_info(List<GoodsClassifyQueryBean> category_info) {
        this.category_info = category_info;
    }

    public void setCategory_more_info(List<GoodsBrandBean> category_more_info) {
        this.category_more_info = category_more_info;
    }

    public void setCouponcs(GoodsCouponsBean couponcs) {
        this.couponcs = couponcs;
    }

    public void setList(List<GoodsBean> list) {
        this.list = list;
    }

    public void setRec_sort_info(List<GoodsSortBean> rec_sort_info) {
        this.rec_sort_info = rec_sort_info;
    }

    public void setSort_info(List<GoodsSortBean> sort_info) {
        this.sort_info = sort_info;
    }
}
