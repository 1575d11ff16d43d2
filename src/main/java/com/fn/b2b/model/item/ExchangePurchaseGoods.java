/*
 * Serializable record for one ExchangePurchaseGoods entry: item identity, name, image, prices kept
 * as strings, and integer limits and counts such as max_num, stock, curr_num and show_num.
 */
package com.fn.b2b.model.item;

import java.io.Serializable;

public class ExchangePurchaseGoods implements Serializable{
    public String item_no;
    public String gname;
    public String imgurl;
    public String spec;
    public int max_num;
    public int rule_id;
    public String hit_status;
    public String lev_desc;
    public String cp_price;
    public String box_spec;
    public int camp_cp_multi_buy_num;
    public String original_price;
    public int stock;
    public String cart_id;
    public int curr_num;
    public int show_num;
    public String sale_pack;
    public String eable_choose;
    /**
     * show_sale_pack and show_sale_spec start as empty strings, unlike the other string fields,
     * which start as null.
     */
    public String show_sale_pack = "";
    public String show_sale_spec = "";
}
