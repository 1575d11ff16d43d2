/*
 * A guess-you-like category that adds a total, kept as a string.
 */
package com.fn.b2b.main.home.bean;

/**
 * 首页猜你喜欢
 */
public class HomeGuessYouLikeCategoryItem extends HomeCategoryItem {

    public String total;
}
