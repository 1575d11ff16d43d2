/*
 * Weekly hot-sales ranking block: the ranked goods, their titles, and the category and
 * mid-category they belong to, with ids held as strings.
 */
package com.fn.b2b.main.classify.bean;

import com.fn.b2b.main.common.bean.GoodsBean;

import java.util.ArrayList;

public class GoodsListRank {
    public ArrayList<GoodsBean> recommend_goods_list;//本周热销列表
    public String sub_title;//本周热销列表标题
    public String cate_id;
    public String cate_name;
    public String mid_cate_id;
    public String title;//日趋排行
}
