/*
 * Serializable hot-search block: the recommended items, a section title and a URL for the "more"
 * link.
 */
package com.fn.b2b.main.classify.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索热推返回值
 */
public class SearchRecommendBean implements Serializable {
    public List<SearchRecommendItemBean> list;
    public String hotTit;
    public String hotMoreUrl;
}
