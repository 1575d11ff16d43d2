/*
 * Response body for category ranking data, parsed through FNResponse; it carries a title, a
 * subtitle, a recommendation list and the category list that the category view turns into tabs.
 */
package com.fn.b2b.main.ranking.bean;

import com.fn.b2b.base.config.bean.FNResponse;

import java.util.ArrayList;

public class SalesRankingCategoryInfo extends FNResponse<SalesRankingCategoryInfo> {

    public String cateId;
    public String cateName;
    public String type;

    public String title;
    public String subTitle;

    public ArrayList<SalesRankingCategoryRecommend> recommendList = new ArrayList<>(8);

    public ArrayList<SalesRankingCategoryItem> categories = new ArrayList<>(8);

}
