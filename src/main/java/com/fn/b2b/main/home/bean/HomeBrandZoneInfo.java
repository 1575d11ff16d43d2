/*
 * Brand zone floor bean holding two modules. Each module is a goods module that also carries a
 * cmsId.
 */
package com.fn.b2b.main.home.bean;

/**
 * 品牌专区实体
 */

public class HomeBrandZoneInfo extends BaseHomeItemContent {

    public static class HomeModule extends HomeVPUniteChildModule {
        public String cmsId;
    }

    public HomeModule module1;
    public HomeModule module2;
}
