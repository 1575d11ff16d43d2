/*
 * Extends the search-list result with one extra string, auto_correct_search_data; every list,
 * filter and total field is inherited unchanged from GoodsSearchListModel.
 */
package com.fn.b2b.model.goodslist;

public class GoodsListModel extends GoodsSearchListModel {

    private String auto_correct_search_data;

    public String getAuto_correct_search_data() {
        return auto_correct_search_data;
    }

    public void setAuto_correct_search_data(String auto_correct_search_data) {
        this.auto_correct_search_data = auto_correct_search_data;
    }
}
