/*
 * Tab bar configuration as a list of tabs. Each tab has a name, an unselected icon, a selected
 * icon and a link, all defaulting to empty strings.
 */
package com.fn.b2b.main.home.bean;

import java.util.ArrayList;

public class HomeTabConfigure {
    public static class HomeTab {
        /**
         * 图标名称
         */
        public String pic_name = "";
        /**
         * 未选中图标
         */
        public String imgUrl = "";
        /**
         * 选中图标
         */
        public String selectedImgUrl = "";
        /**
         * 目标跳转地址
         */
        public String targetUrl = "";
    }

    /**
     * Starts as an empty list rather than null.
     */
    public ArrayList<HomeTab> list = new ArrayList<>();
}
