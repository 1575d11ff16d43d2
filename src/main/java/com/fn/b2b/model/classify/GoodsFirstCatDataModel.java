/*
 * Holds a category list together with the area and the first-level category it belongs to, each
 * identified by a numeric id and a name.
 */
package com.fn.b2b.model.classify;

import java.util.List;

public class GoodsFirstCatDataModel {
    private List<GoodsFirstCatModel> categories;
    /**
     * area_id and big_cid are int, so an id that was never set reads as 0 rather than null, and
     * callers cannot tell it apart from a value of 0 that was actually set.
     */
    private int area_id;
    private String area_name;
    private int big_cid;//分类一级id
    private String big_cate_name;//分类一级 名称

    public List<GoodsFirstCatModel> getCategories() {
        return categories;
    }

    public void setCategories(List<GoodsFirstCatModel> categories) {
        this.categories = categories;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public int getBig_cid() {
        return big_cid;
    }

    public void setBig_cid(int big_cid) {
        this.big_cid = big_cid;
    }

    public String getBig_cate_name() {
        return big_cate_name;
    }

    public void setBig_cate_name(String big_cate_name) {
        this.big_cate_name = big_cate_name;
    }
}
