package com.fn.b2b.main.ranking.bean;

import json.JsonField;

public class SalesRankingCategoryRecommend {

    /**
     * These JSON keys differ from SalesRankingRecommend's, though the fields match.
     */
    @JsonField(name = "recommendType")
    public String type;

    @JsonField(name = "cateName")
    public String categoryName;

    @JsonField(name = "cateId")
    public String categoryID;

    @JsonField(name = "imgurl")
    public String imgUrl;

    /**
     * True only for the string "1"; null or any other value gives false.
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
