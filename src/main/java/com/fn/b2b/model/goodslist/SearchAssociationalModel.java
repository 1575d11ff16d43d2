/*
 * Pairs the search_data string with a list of SearchAssociationalWordModel entries and a list of
 * SearchAssociationalCategoryModel entries; each setter replaces its value whole.
 */
package com.fn.b2b.model.goodslist;

import java.util.List;

public class SearchAssociationalModel {
    private String search_data;
    /**
     * Null until set, like categories; callers iterating either list must check for null, because
     * no default list is created here.
     */
    private List<SearchAssociationalWordModel> words;
    private List<SearchAssociationalCategoryModel> categories;
    public String getSearch_data() {
        return search_data;
    }
    public void setSearch_data(String search_data) {
        this.search_data = search_data;
    }
    public List<SearchAssociationalWordModel> getWords() {
        return words;
    }
    public void setWords(List<SearchAssociationalWordModel> words) {
        this.words = words;
    }
    public List<SearchAssociationalCategoryModel> getCategories() {
        return categories;
    }
    public void setCategories(List<SearchAssociationalCategoryModel> categories) {
        this.categories = categories;
    }

}
