/*
 * One category tab entry; the category view shows cateName and compares cateId with the selected
 * id.
 */
package com.fn.b2b.main.ranking.bean;

public class SalesRankingCategoryItem {
    public String cateId;

    public String cateName;

    public int haveChild;

    public String type;
}
