/*
 * Holds the activity id, image address and search word of one ad slot; isNotEmpty decides from the
 * last two alone whether the slot has anything to show.
 */
package com.fn.b2b.main.classify.bean;

import lib.core.utils.StringUtils;

/**
 * 搜索结果页的广告位：图片，或一个推荐搜索词
 */
public class GoodsListAdBean {
    private String activity_id;
    private String imgurl;
    private String search_data;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getSearch_data() {
        return search_data;
    }

    public void setSearch_data(String search_data) {
        this.search_data = search_data;
    }

    /**
     * 有图片或推荐词时才显示广告位
     */
    public boolean isNotEmpty() {
        // activity_id plays no part here, so a slot with only an id and neither picture nor word
        // counts as empty.
        return !StringUtils.isEmpty(imgurl) || !StringUtils.isEmpty(search_data);
    }
}
