/*
 * Wraps one row of the ranking list: an int row type taken from the ITEM_TYPE constants, plus the
 * RankingData that row shows.
 */
package com.fn.b2b.main.ranking.bean;

import android.annotation.SuppressLint;

import itemdata.RankingData;

/*排行榜-item*/
public class SalesRankingItemInfo {

    public static final int ITEM_TYPE_BANNER = 0;
    public static final int ITEM_TYPE_PRODUCT = 1;
    public static final int ITEM_TYPE_MORE_PRODUCT = 2;
    public static final int ITEM_TYPE_MORE_RECOMMEND = 3;
    public static final int ITEM_TYPE_CATEGORY = 4;

    // 排名 - 首位
    public static final int RANKING_FIRST = 1;
    // 排名 - 第二
    public static final int RANKING_SECOND = 2;
    // 排名 - 第三
    public static final int RANKING_THIRD = 3;

    /**
     * One of the ITEM_TYPE constants; the constructor does not check the range.
     */
    public int type;

    public RankingData data;

    /**
     * Rank starting at 1, set after construction. The product view gives 1, 2 and 3 their own
     * badge and every other value a shared one.
     */
    @SuppressLint("ValComment")
    public int ranking;

    public SalesRankingItemInfo(int type, RankingData data) {
       this.type = type;
       this.data = data;
    }

    @Override
    public String toString() {
        return "SalesRankingItemInfo{" +
                "type=" + type +
                ", data=" + data +
                ", ranking=" + ranking +
                '}';
    }
}
