/*
 * Pairs a subtitle with a third-level index, both set once in the constructor but left public and
 * mutable.
 */
package com.fn.b2b.main.classify.bean;

public class CategoryNextPageData {
    public String subtitle;
    public int thirdIndex;

    public CategoryNextPageData(String subtitle, int thirdIndex) {
        this.subtitle = subtitle;
        this.thirdIndex = thirdIndex;
    }
}
