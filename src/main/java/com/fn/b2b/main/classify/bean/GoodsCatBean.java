/*
 * Category bean shared by all levels. Its fields are public, so FirstLevelAdapter reads cate_id,
 * cate_name and type directly; have_child has a getter but no setter.
 */
package com.fn.b2b.main.classify.bean;

/**
 * 商品分类（一、二、三级通用）
 */
public class GoodsCatBean {
    /**
     * Compared with equals in FirstLevelAdapter to decide which rows are selected.
     */
    public String cate_id;
    public String cate_name;
    /**
     * 分类图标，一级分类展开网格中显示
     */
    public String img_url;
    /**
     * "1" 推荐分类（显示推荐标签）；空时按 "2" 普通分类处理
     */
    public String type;
    /**
     * 1 有下级分类，0 没有
     */
    public int have_child;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public int getHave_child() {
        return have_child;
    }
}
