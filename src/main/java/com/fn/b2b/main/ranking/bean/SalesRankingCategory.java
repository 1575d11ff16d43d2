/*
 * Carries one category tab row's data: its category list, selected id, selection callback and
 * saved horizontal scroll offset.
 */
package com.fn.b2b.main.ranking.bean;

import itemdata.RankingData;

import app.common.ValueCallback;

public class SalesRankingCategory implements RankingData {

    public SalesRankingCategoryInfo info;

    public String checkCateId;      // 选中的类目id

    public ValueCallback onSelectCallback;

    public int scrollPos = 0;
}
