/*
 * List of tabs, empty at creation; each tab has a picture name, normal and selected image links,
 * and a target link.
 */
package com.fn.b2b.model.desktop;

import java.util.ArrayList;

public class HomeTabConfigure {

    public static class HomeTab{
        public String pic_name = "";
        public String imgUrl = "";
        public String selectedImgUrl = "";
        public String targetUrl = "";
    }
    public ArrayList<HomeTab> list = new ArrayList<>();
}
