/*
 * Home popup settings; the string fields start as empty strings rather than null.
 */
package com.fn.b2b.main.home.bean;

public class HomePopup {

    public String model_name = "";

    public String pic_name = "";

    public String imgUrl = "";

    public String targetUrl = "";

    public int seconds;
}
