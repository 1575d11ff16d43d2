/*
 * Response for one ranking list: header texts, total, list type, the category it belongs to, the
 * goods list and further recommendations. It is also RankingData, so the same object can be the
 * data of a banner row or a more-recommend row. The base view also reads it back from the host
 * activity for tracking and cart calls.
 */
package com.fn.b2b.main.ranking.bean;

import android.annotation.SuppressLint;

import com.fn.b2b.base.config.bean.FNResponse;
import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.List;

import itemdata.RankingData;

import com.alibaba.fastjson.annotation.JSONField;

public class SalesRankingResult extends FNResponse<SalesRankingResult> implements RankingData {

    // 类型-总榜
    public static final String TYPE_OVERALL = "1";
    // 类型-分类榜
    public static final String TYPE_CATEGORY = "2";

    @JSONField(name = "sub_title")
    public String subtitle;
    public String title;
    public int total;
    public String type;
    @JSONField(name = "cate_id")
    public String categoryID;
    @JSONField(name = "cate_name")
    public String categoryName;

    @JSONField(name = "more_recommend")
    public List<SalesRankingRecommend> moreRecommend;

    public List<GoodsBean> list;

    /**
     * Calling equals on the constant means a null type gives false instead of throwing;
     * isTypeOverall below works the same way.
     */
    @SuppressLint("MethodComment")
    public boolean isTypeCategory() {
        return TYPE_CATEGORY.equals(type);
    }

    @SuppressLint("MethodComment")
    public boolean isTypeOverall() {
        return TYPE_OVERALL.equals(type);
    }

    @Override
    public String toString() {
        return "SalesRankingResult{" +
                "total=" + total +
                ", type='" + type + '\'' +
                ", categoryID='" + categoryID + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", moreRecommend=" + moreRecommend +
                ", list=" + list +
                '}';
    }
}
