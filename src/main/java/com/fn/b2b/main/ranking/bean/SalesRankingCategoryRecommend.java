/*
 * Recommendation entry whose fields are filled from the JSON keys named in the fastjson JSONField
 * annotations, so the Java field names differ from the keys.
 */
package com.fn.b2b.main.ranking.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SalesRankingCategoryRecommend {

    @JSONField(name = "recommendType")
    public String type;

    @JSONField(name = "cateName")
    public String categoryName;

    @JSONField(name = "cateId")
    public String categoryID;

    @JSONField(name = "imgurl")
    public String imgUrl;

    /**
     * True only when the type string is exactly "1"; a null or any other value gives false.
     */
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
