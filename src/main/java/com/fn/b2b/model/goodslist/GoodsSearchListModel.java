/*
 * Holds one page of goods search results along with the filter options returned with them: sort
 * entries, recommended and full brand lists, recommended and full category lists, and a total
 * count. All fields are protected, so subclasses such as GoodsListModel read them directly. Each
 * setter replaces a whole list rather than merging into it.
 */
package com.fn.b2b.model.goodslist;

import com.fn.b2b.model.item.GoodsModel;

import java.util.ArrayList;
import java.util.List;

public class GoodsSearchListModel {

    /**
     * Starts as an empty ArrayList, so getList does not return null on a fresh instance; setList
     * can still store null. The getter hands out the live list, so a caller that adds to it
     * changes this model.
     */
    protected List<GoodsModel> list =  new ArrayList<>();

    /**
     * 排序信息
     */
    protected List<GoodsSortModel> rec_sort_info;

    /**
     * 推荐品牌信息
     */
    protected List<GoodsBrandQueryModel> brand_info;

    /**
     * 品牌信息
     */
    protected List<GoodsBrandModel> brand_more_info;

    /**
     * 推荐分类信息
     */
    protected List<GoodsClassifyQueryModel> category_info;

    /**
     * 分类信息
     */
    protected List<GoodsBrandModel> category_more_info;

    /**
     * Set on its own, apart from list; nothing ties it to list.size(), so the two can differ.
     */
    protected int total;

    public List<GoodsModel> getList() {
        return list;
    }

    public void setList(List<GoodsModel> list) {
        this.list = list;
    }

    public List<GoodsSortModel> getRec_sort_info() {
        return rec_sort_info;
    }

    public void setRec_sort_info(List<GoodsSortModel> rec_sort_info) {
        this.rec_sort_info = rec_sort_info;
    }

    public List<GoodsBrandQueryModel> getBrand_info() {
        return brand_info;
    }

    public void setBrand_info(List<GoodsBrandQueryModel> brand_info) {
        this.brand_info = brand_info;
    }

    public List<GoodsBrandModel> getBrand_more_info() {
        return brand_more_info;
    }

    public void setBrand_more_info(List<GoodsBrandModel> brand_more_info) {
        this.brand_more_info = brand_more_info;
    }

    public List<GoodsClassifyQueryModel> getCategory_info() {
        return category_info;
    }

    public void setCategory_info(List<GoodsClassifyQueryModel> category_info) {
        this.category_info = category_info;
    }

    public List<GoodsBrandModel> getCategory_more_info() {
        return category_more_info;
    }

    public void setCategory_more_info(List<GoodsBrandModel> category_more_info) {
        this.category_more_info = category_more_info;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
