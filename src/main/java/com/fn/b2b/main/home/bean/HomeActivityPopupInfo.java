/*
 * A plain data holder for the home activity popup: display timing, image, size and target link.
 */
package com.fn.b2b.main.home.bean;

import java.util.List;

/**
 * 首页活动弹窗信息
 */
public class HomeActivityPopupInfo {

    public int seconds;


    public int local;


    public long requst_time;

    public String model_name = "";
    public String pic_name = "";

    public String imgurl = "";

    public Integer height;
    public Integer weight;
    public String targetUrl = "";

    /**
     * Nests popups of this same type; this field is marked deprecated.
     */
    @Deprecated
    public List<HomeActivityPopupInfo> pic_list;

}
