/*
 * Activity module with a background image and color, a target link, a see-more link, a goods list
 * and two separator flags. Each helper returns true only when its flag is exactly 1, so the
 * default 0 hides that line.
 */
package com.fn.b2b.model.desktop;

import com.fn.b2b.model.item.GoodsModel;

import java.util.List;

public class HomeImportantActivityInfo {

    //模块名称
    public String module_name;
    //图片名称
    public String pic_name;
    //背景图路径
    public String imgUrl;
    //背景色
    public String bgcolor;
    //点击跳转链接
    public String targetUrl;
    //查看所有
    public String see_more_url;

    //上分隔线配置：是否显示  0隐藏  1显示
    public int spacing_line_up;
    //下分隔线配置：是否显示  0隐藏  1显示
    public int spacing_line_down;

    public List<GoodsModel> productList;

    public boolean isTopLineShow() {
        return spacing_line_up == 1;
    }

    public boolean isBottomLineShow() {
        return spacing_line_down == 1;
    }
}
