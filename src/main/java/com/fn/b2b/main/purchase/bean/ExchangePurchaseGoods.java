/*
 * One goods entry in an exchange purchase, carrying display texts, original and exchange prices,
 * stock and quantity limits, and the rule_id and cart_id that tie it to the cart.
 */
package com.fn.b2b.main.purchase.bean;

import java.io.Serializable;

/**
 * <pre>
 * desc: 换购
 * </pre>
 */

public class ExchangePurchaseGoods implements Serializable {


    public String item_no;
    public String gname;
    public String imgurl;
    public String spec;
    public String box_spec;
    public String sale_pack;
    public String original_price;
    public String cp_price;
    public String eable_choose; //是否能选择   "N" = 不可以选择   是 = 可以选择
    public String lev_desc;
    public int rule_id; //該次换购的rule id，购物车针对选择项的再次请求时需要
    public int camp_cp_multi_buy_num; //针对该换购订单的最大购买数量，大：你还可以购买数量(item)，小你还可以购买button数量(sub_item)
    /**
     * stock, max_num, curr_num and show_num are plain ints that read 0 until set, while
     * show_sale_pack and show_sale_spec start as empty strings rather than null.
     */
    public int stock;
    public int max_num;
    public int curr_num; //该商品在换购计划中已购买的数量（购物车）
    public String show_sale_pack = "";
    public String show_sale_spec = "";
    public int show_num;
    public String hit_status;
    public String cart_id;
}
