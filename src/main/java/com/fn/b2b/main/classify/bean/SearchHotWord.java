/*
 * Serializable holder for a hot-word response; copy gives a caller its own word list to change
 * without touching the original object.
 */
package com.fn.b2b.main.classify.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索热词返回值：轮播间隔（秒）、热词列表和热销排行榜
 */
public class SearchHotWord implements Serializable {
    public int seconds;
    public List<ListBean> list;
    public SearchRecommendBean todayHotGoodsList;

    /**
     * 复制一份，列表是新的，改动列表不影响原对象
     */
    public SearchHotWord copy() {
        SearchHotWord copy = new SearchHotWord();
        copy.seconds = seconds;
        copy.list = list == null ? null : new ArrayList<>(list);
        // todayHotGoodsList is shared, not copied, so changes to it show in both objects; the
        // ListBean entries inside the new list are shared too.
        copy.todayHotGoodsList = todayHotGoodsList;
        return copy;
    }

    public static class ListBean implements Serializable {
        public String word;
        /**
         * 1 为热词
         */
        public int is_hot;
        public String targetUrl;
    }
}
