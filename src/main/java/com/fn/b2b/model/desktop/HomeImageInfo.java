/*
 * Image entry used in lists: picture link, target link and picture name.
 */
package com.fn.b2b.model.desktop;

public class HomeImageInfo {
    public String imgUrl;//图片路径
    public String targetUrl;//跳转url
    public String pic_name;//图片名称
}
