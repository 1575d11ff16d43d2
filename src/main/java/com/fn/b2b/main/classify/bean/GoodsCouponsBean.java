/*
 * Carries one title string, null until set; both accessors pass it through unchanged.
 */
package com.fn.b2b.main.classify.bean;

/**
 * 优惠券商品列表上方的优惠券信息
 */
public class GoodsCouponsBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
