/*
 * Groups brands under one letter. The letter and the list are set separately, so nothing checks
 * that the brands match the letter.
 */
package com.fn.b2b.main.classify.bean;

import java.util.List;

/**
 * 同一首字母下的品牌
 */
public class GoodsBrandQueryBean {
    private String letter;
    private List<GoodsBrandBean> brand;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public List<GoodsBrandBean> getBrand() {
        return brand;
    }

    public void setBrand(List<GoodsBrandBean> brand) {
        this.brand = brand;
    }
}
