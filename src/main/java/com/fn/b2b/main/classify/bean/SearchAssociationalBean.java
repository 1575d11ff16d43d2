/*
 * Search suggestion result holding matching categories, suggested words and a search_data string,
 * all reached through getters and setters.
 */
package com.fn.b2b.main.classify.bean;

import java.util.List;

/**
 * 搜索联想词
 */
public class SearchAssociationalBean {
    /**
     * Neither list is initialized, so getCategories and getWords return null until the matching
     * setter runs; callers must handle that.
     */
    private List<SearchAssociationalCategoryBean> categories;
    private List<SearchAssociationalWordBean> words;
    private String search_data;

    public List<SearchAssociationalCategoryBean> getCategories() {
        return categories;
    }

    public List<SearchAssociationalWordBean> getWords() {
        return words;
    }

    public String getSearch_data() {
        return search_data;
    }

    public void setCategories(List<SearchAssociationalCategoryBean> categories) {
        this.categories = categories;
    }

    public void setWords(List<SearchAssociationalWordBean> words) {
        this.words = words;
    }

    public void setSearch_data(String search_data) {
        this.search_data = search_data;
    }
}
