/*
 * Response of the first home request: the ordered floors, a dark mode value and other modules,
 * which include the page background.
 */
package com.fn.b2b.main.home.bean;

import java.util.List;

/**
 * 首页首次请求 信息实体
 */

public class HomeMainInfo {


    public List<HomeFloor> list;

    public int darkMode;

    public OtherModule other_module;

    public static final class OtherModule {
        public HomeBg bg_module;
    }

    /**
     * Background image for the home page, with its pixel size and module name.
     */
    public static final class HomeBg {
        public String name;
        public String imgurl;
        public int img_width;
        public int img_height;

        public String module_name;
    }


}
