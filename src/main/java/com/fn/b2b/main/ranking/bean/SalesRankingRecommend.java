/*
 * One "more recommend" entry inside a SalesRankingResult, filled from the more_type,
 * more_cate_name, more_cate_id and imgurl JSON keys.
 */
package com.fn.b2b.main.ranking.bean;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.annotation.JSONField;

public class SalesRankingRecommend {

    @JSONField(name = "more_type")
    public String type;

    @JSONField(name = "more_cate_name")
    public String categoryName;

    @JSONField(name = "more_cate_id")
    public String categoryID;

    @JSONField(name = "imgurl")
    public String imgUrl;

    /**
     * Compares the type with "1", the same value SalesRankingResult uses for its overall list; a
     * null type gives false.
     */
    @SuppressLint("MethodComment")
    public boolean isTypeOverall() {
        return "1".equals(type);
    }

    @Override
    public String toString() {
        return "SalesRankingRecommend{" +
                "type='" + type + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", categoryID='" + categoryID + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
