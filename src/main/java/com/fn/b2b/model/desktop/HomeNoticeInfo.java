/*
 * Notice module: an image link plus a list of marquee items, with two separator flags that count
 * as shown only at value 1.
 */
package com.fn.b2b.model.desktop;

import java.util.List;

public class HomeNoticeInfo {
    public String imgUrl;
    public List<HomeMarqueeItem> list;

    //上分隔线配置：是否显示  0隐藏  1显示
    public int spacing_line_up;
    //下分隔线配置：是否显示  0隐藏  1显示
    public int spacing_line_down;

    public boolean isTopLineShow() {
        return spacing_line_up == 1;
    }

    public boolean isBottomLineShow() {
        return spacing_line_down == 1;
    }

}
