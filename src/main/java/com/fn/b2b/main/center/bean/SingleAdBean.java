package com.fn.b2b.main.center.bean;

/**
 * Single banner: image URL and link URL.
 */
public class SingleAdBean {
    /**
     * picUrl : https:www.baidu.com
     * linkUrl : https:www.baidu.com
     */
    public String picUrl;
    public String linkUrl;
}
