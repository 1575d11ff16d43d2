/*
 * Row data for the "more products" footer; showSelf decides whether the footer's clickable area is
 * visible or gone.
 */
package com.fn.b2b.main.ranking.bean;

import itemdata.RankingData;

public class SalesRankingMoreProduct implements RankingData {

    public SalesRankingMoreProduct(boolean showMore) {
        this.showSelf = showMore;
    }

    public boolean showSelf;


    @Override
    public String toString() {
        return "SalesRankingMoreProduct{" +
                "showMore=" + showSelf +
                '}';
    }
}
