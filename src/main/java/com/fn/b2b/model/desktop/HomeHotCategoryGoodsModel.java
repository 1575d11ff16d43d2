/*
 * Pairs one recommended-goods object for the hot section with a list of category product
 * recommendations, both stored and returned as given through plain getters and setters.
 */
package com.fn.b2b.model.desktop;

import java.util.List;

public class HomeHotCategoryGoodsModel {
    private CustomRecommendGoodsModel hot;
    private List<DesktopProductRecommendModel> category;

    public CustomRecommendGoodsModel getHot() {
        return hot;
    }

    public void setHot(CustomRecommendGoodsModel hot) {
        this.hot = hot;
    }

    public List<DesktopProductRecommendModel> getCategory() {
        return category;
    }

    public void setCategory(List<DesktopProductRecommendModel> category) {
        this.category = category;
    }
}
