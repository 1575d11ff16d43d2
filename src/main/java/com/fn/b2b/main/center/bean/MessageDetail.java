/*
 * One message's content, with optional goods fields (item, prices, specs) and order fields
 * alongside the common ones.
 */
package com.fn.b2b.main.center.bean;

public class MessageDetail {

    public String time;
    public String title;
    public String sub_title;
    public String imgurl;
    public String id;
    public String msg_categ_level1;
    public String msg_categ_level2;
    public int type;
    public Integer sub_type;
    public String cms_id;
    public String crm_id;
    public String target_url;

    /**************** 商品信息补充 ****************/

    public String item_id;
    public String price;
    public String line_price;
    public String gname;
    public String spec;
    public String box_spec;


    /**************** 订单信息补充 ****************/

    public String order_no;
    public String activity_status;


    /**
     * True only for type 1 with sub_type 102. sub_type is a boxed Integer, so the null check
     * prevents an unboxing NullPointerException; type 1 with no sub_type returns false.
     */
    public boolean isPriceDown() {
        return type == 1 && sub_type != null && sub_type == 102;
    }
}
