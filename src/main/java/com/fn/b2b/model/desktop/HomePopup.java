package com.fn.b2b.model.desktop;

public class HomePopup {

    /**
     * seconds defaults to 0; the string fields start empty, not null.
     */
    public int seconds;//展示时间
    public String model_name = "";//模块名称
    public String pic_name = "";//图片名称
    public String imgUrl = "";//图片地址
    public String targetUrl = "";//跳转链接地址
}
