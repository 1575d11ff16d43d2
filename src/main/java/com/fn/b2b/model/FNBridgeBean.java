package com.fn.b2b.model;

import java.io.Serializable;

/**
 * Serializable, so every field type must stay serializable; adding a non-serializable field would
 * make serialization fail.
 */
public class FNBridgeBean implements Serializable {
    public String title;//标题
    public String shareBtnImageUrl;//顶部分享按钮图片
    public String shareContent;//分享内容
    public String shareContentUrl;//分享url
    public String shareTitle;//分享标题
    public String shareImageUrl;//分享图片
    public String station_type_main;//站点类型 ：
    public String shareCMSID;//分享CMS页面id
    public String rt_no;//门店id
    public String titleUrl;//标题跳转url
    public boolean state;//分享按钮展示状态
}
