/*
 * Module with a name, color, goods list, target link and two separator flags. Strings start as
 * empty text, but productList starts null. Each line helper returns true only for the value 1.
 */
package com.fn.b2b.model.desktop;

import com.fn.b2b.model.item.GoodsModel;

import java.util.List;

public class HomeConvenienceInfo {

    //模块名称
    public String module_name = "";

    public String name = "";
    public String color = "";

    //上分隔线配置：是否显示  0隐藏  1显示
    public int spacing_line_up;
    //下分隔线配置：是否显示  0隐藏  1显示
    public int spacing_line_down;

    public List<GoodsModel> productList;

    //点击跳转链接
    public String targetUrl = "";

    public boolean isTopLineShow() {
        return spacing_line_up == 1;
    }

    public boolean isBottomLineShow() {
        return spacing_line_down == 1;
    }


}
