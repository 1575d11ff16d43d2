/*
 * Holds the settings for one activity module: names, image and link URLs, a background color, top
 * and bottom spacing, and a product list. Every field is set and read on its own through plain
 * getter and setter pairs, with no validation and no derived values.
 */
package com.fn.b2b.model.desktop;

import com.fn.b2b.model.item.GoodsModel;

import java.util.List;

public class CustomActivityModel {
    private String module_name;
    private String pic_name;
    /**
     * imgUrl and targetUrl are plain strings; nothing here checks that they form a URL or that
     * both are present.
     */
    private String imgUrl;
    private String targetUrl;
    private String see_more_url;
    private String bgcolor;//背景色
    /**
     * 上线间距
     */
    private int spacing_line_up;
    /**
     * 下线间距
     */
    private int spacing_line_down;

    /**
     * Null until setProductList is called; getProductList returns that same list, so changes made
     * through either side are shared.
     */
    private List<GoodsModel>  productList;

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getPic_name() {
        return pic_name;
    }

    public void setPic_name(String pic_name) {
        this.pic_name = pic_name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getSee_more_url() {
        return see_more_url;
    }

    public void setSee_more_url(String see_more_url) {
        this.see_more_url = see_more_url;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    /**
     * Spacing values read as 0 when never set, since they are primitive ints with no initializer.
     */
    public int getSpacing_line_up() {
        return spacing_line_up;
    }

    public void setSpacing_line_up(int spacing_line_up) {
        this.spacing_line_up = spacing_line_up;
    }

    public int getSpacing_line_down() {
        return spacing_line_down;
    }

    public void setSpacing_line_down(int spacing_line_down) {
        this.spacing_line_down = spacing_line_down;
    }

    public List<GoodsModel> getProductList() {
        return productList;
    }

    public void setProductList(List<GoodsModel> productList) {
        this.productList = productList;
    }
}
