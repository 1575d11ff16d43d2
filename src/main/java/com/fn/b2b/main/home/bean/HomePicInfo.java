/*
 * Basic picture entry: image URL, name, subtitle and target link.
 */
package com.fn.b2b.main.home.bean;

/**
 * 首页图片实体
 */

public class HomePicInfo {
    public String imgurl;


    public String name;

    public String sub_name;


    public String targetUrl;

}
